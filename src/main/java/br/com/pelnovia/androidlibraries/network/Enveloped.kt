/*
 * Qualifier for JSON values wrapped in a one-field object, which EnvelopeFactory unwraps.
 */
package br.com.pelnovia.androidlibraries.network

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Enveloped
