/*
 * Describes one navigation graph: its route, start destination, destinations and nested graphs,
 * plus a route lookup built once.
 */
package br.com.zenroza.joinin.rep.ui

import br.com.zenroza.joinin.rep.ui.destinations.DirectionDestination
import br.com.zenroza.joinin.rep.ui.destinations.TypedDestination
import com.ramcosta.composedestinations.spec.NavGraphSpec

data class NavGraph(
    override val route: String,
    override val startRoute: DirectionDestination,
    val destinations: List<TypedDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {

    /**
     * On duplicate routes associateBy keeps the last destination.
     */
    override val destinationsByRoute: Map<String, TypedDestination<*>> =
        destinations.associateBy { it.route }
}
