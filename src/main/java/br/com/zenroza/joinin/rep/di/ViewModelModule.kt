/*
 * Registers five view models with viewModelOf, which resolves each constructor's parameters from
 * Koin whenever that view model is requested, so every constructor dependency must be registered
 * in some loaded module.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.ui.auth.AuthViewModel
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.FaceValidationViewModel
import br.com.zenroza.joinin.rep.ui.identification.camera.IdentificationCameraViewModel
import br.com.zenroza.joinin.rep.ui.identification.code.IdentificationCodeViewModel
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val viewModelModule = module {
    viewModelOf(::MainViewModel)
    viewModelOf(::AuthViewModel)
    viewModelOf(::FaceValidationViewModel)
    viewModelOf(::IdentificationCameraViewModel)
    viewModelOf(::IdentificationCodeViewModel)
}
