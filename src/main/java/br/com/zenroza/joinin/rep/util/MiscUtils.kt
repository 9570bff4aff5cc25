/*
 * Three independent helpers with no shared state. A Compose extension collects a flow inside a
 * LaunchedEffect tied to the composition. A picker returns white or black, whichever contrasts
 * more with a color. A suspend function asks the fused location provider for one high-accuracy
 * fix.
 */
package br.com.zenroza.joinin.rep.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.tasks.await

@SuppressLint("ComposableNaming")
@Composable
fun <T> Flow<T>.collectAsEffect(context: CoroutineContext = EmptyCoroutineContext, block: suspend (T) -> Unit) {
	// Keyed on Unit, collection starts once when this enters composition and is cancelled when it
	// leaves, so a different flow or block passed on recomposition is not picked up.
	LaunchedEffect(Unit) {
		var theFlow = this@collectAsEffect
		theFlow = theFlow.onEach(block)
		// flowOn rejects a context holding a Job, so this check fails first with the offending
		// context in the message.
		if (context[Job] != null) {
			throw IllegalArgumentException("Flow context cannot contain job in it. Had $context")
		}
		// Because onEach sits before flowOn, the block itself runs in the given context; with an
		// empty context it runs in the effect's scope.
		if (context != EmptyCoroutineContext) {
			theFlow = theFlow.flowOn(context)
		}
		theFlow.launchIn(this)
	}
}

/**
 * Ties go to black, since equal ratios fail the comparison. Yellow contrasts about 1.07 with white
 * and 19.6 with black, so black is returned.
 */
fun contrastingColor(color: Color): Color {
	return if (ColorUtils.calculateContrast(Color.White.toArgb(), color.toArgb()) > ColorUtils.calculateContrast(Color.Black.toArgb(), color.toArgb())) {
		Color.White
	} else {
		Color.Black
	}
}

@OptIn(ExperimentalCoroutinesApi::class)
@SuppressLint("MissingPermission")
suspend fun getCurrentPreciseLocation(context: Context): Location? {
	// Check permissions first
	if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
		ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
	) {

		// Coarse permission alone is enough to go on, even though the request below asks for high
		// accuracy.
		return null
	}

	return try {
		// The same token source goes to the request and to await, so cancelling the calling
		// coroutine also cancels the pending location request.
		val cancellationTokenSource = CancellationTokenSource()
		LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(
			/* priority = */ Priority.PRIORITY_HIGH_ACCURACY,
			/* cancellationToken = */ cancellationTokenSource.token
		).await(cancellationTokenSource)
	} catch (e: ApiException) {
		// Only ApiException is turned into null here; the task's own result can also be null when
		// no fix is available.
		e.printStackTrace()
		null
	}
}
