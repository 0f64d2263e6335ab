/*
 * Qualifier telling Dagger which AlertDialog binding serves as the progress dialog.
 */
package com.ixlador.di.qualfier

import javax.inject.Qualifier

@Qualifier
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
annotation class ProgressDialog
