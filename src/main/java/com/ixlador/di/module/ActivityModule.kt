/*
 * Gives Hilt an activity-scoped binding: a Material dialog that shows the progress_dialog layout
 * and cannot be cancelled, exposed under the ProgressDialog qualifier.
 */
package com.ixlador.di.module

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixlador.di.qualfier.ProgressDialog
import com.ixlador.emaonline.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ActivityContext

@Module
@InstallIn(ActivityComponent::class)
class ActivityModule {
    @Provides
    @ProgressDialog
    fun provideProgressDialog(@ActivityContext context: Context): AlertDialog {
        // Built from the activity context, so the dialog belongs to that activity's window and
        // theme.
        return MaterialAlertDialogBuilder(context).setView(R.layout.progress_dialog).setCancelable(false).create()
    }
}
