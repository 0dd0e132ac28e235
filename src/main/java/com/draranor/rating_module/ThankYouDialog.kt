package com.draranor.rating_module

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import res.Layouts
import res.Styles

/**
 * The dialog style is fixed at construction; the layout is set in onCreate.
 */
class ThankYouDialog(context: Context) : Dialog(context, Styles.thankYouDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.thankYouDialog)
    }
}
