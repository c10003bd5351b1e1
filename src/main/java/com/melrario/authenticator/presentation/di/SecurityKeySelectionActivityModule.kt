/*
 * Declares an empty Dagger module that contributes no bindings to any graph.
 */
package com.melrario.authenticator.presentation.di

import dagger.Module

@Module
class SecurityKeySelectionActivityModule
