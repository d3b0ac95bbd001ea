/*
 * Top-level helpers that, apart from the two empty ones, each make a single call into a platform
 * or Material component API. The nullable view parameters are unwrapped with !!, so passing null
 * throws NullPointerException before that call.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout

import java.util.Comparator
import java.util.PriorityQueue

fun noOp() {
}

fun noOp2() {
}

/**
 * A null comparator makes the queue use natural ordering, so T must then be Comparable.
 */
fun <T> newPriorityQueue(comparator: Comparator<in T>?): PriorityQueue<T> {
    return PriorityQueue<T>(comparator)
}

fun createResourcesLoader(): ResourcesLoader {
    return ResourcesLoader()
}

fun setAppBarKeyboardNavigationCluster(appBarLayout: AppBarLayout?, value: Boolean) {
    appBarLayout!!.isKeyboardNavigationCluster = value
}

fun getTextInputAutofillId(inputLayout: TextInputLayout?): AutofillId? {
    return inputLayout!!.autofillId
}

fun provideAutofillVirtualStructure(
    inputLayout: TextInputLayout?,
    structure: ViewStructure?,
    flags: Int
) {
    inputLayout!!.onProvideAutofillVirtualStructure(structure, flags)
}

fun provideAutofillStructure(
    inputLayout: TextInputLayout?,
    structure: ViewStructure?,
    flags: Int
) {
    inputLayout!!.onProvideAutofillStructure(structure, flags)
}
