/*
 * Defines the authentication graph, which starts at the login screen and holds only that screen.
 */
package br.com.zenroza.joinin.rep.ui.common.navigation

import br.com.zenroza.joinin.rep.ui.NavGraph
import br.com.zenroza.joinin.rep.ui.destinations.LoginScreenDestination

val authNavGraph = NavGraph(
    route = "auth_graph",
    startRoute = LoginScreenDestination,
    destinations = listOf(LoginScreenDestination)
)
