/*
 * Marks destinations whose arguments parse into a typed object T.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

public interface TypedDestination<T : Any> : DestinationSpec<T>
