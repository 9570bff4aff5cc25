package br.com.zenroza.joinin.rep.ui.identification.camera

/**
 * Callback that receives the raw value of a barcode read by the camera preview.
 */
typealias OnBarcodeDetected = (String) -> Unit
