/*
 * Extension that inflates a ViewBinding with this ViewGroup as parent, not attached unless
 * attachToRoot is true.
 */
package ir.melvono.myprayer.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <T : ViewBinding> ViewGroup.inflate(
 crossinline bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T,
 attachToRoot : Boolean = false
) = bindingInflater.invoke(LayoutInflater.from(context), this, attachToRoot)
