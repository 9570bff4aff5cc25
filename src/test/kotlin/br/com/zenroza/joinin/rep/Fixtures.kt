/*
 * Shared test data: one access whose config base URL is port 1 on the loopback address, and one
 * headquarter with a single primary colour and a single secondary colour, given as hex strings.
 */
package br.com.zenroza.joinin.rep

import br.com.zenroza.joinin.rep.domain.GenericEntity
import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.clockin.HeadquarterColor
import br.com.zenroza.joinin.rep.domain.config.Account
import br.com.zenroza.joinin.rep.domain.config.JoininConfig
import br.com.zenroza.joinin.rep.domain.config.RepPAccess

val testAccess = RepPAccess(
    1, "access-uuid", Account(2, "account-uuid", "Conta", JoininConfig("http://127.0.0.1:1/", "http://web", "p")),
    "REP 1", GenericEntity(1, "Crachá"), GenericEntity(1, "Leitura"), 10, 20, true
)

val testHeadquarter = Headquarter(
    "Matriz",
    listOf(HeadquarterColor("primary", "#11223344", "#FFFFFF")),
    listOf(HeadquarterColor("secondary", "#AABBCCDD", "#80000000"))
)
