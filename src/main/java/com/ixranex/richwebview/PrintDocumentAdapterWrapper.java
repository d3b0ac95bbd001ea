/*
 * Passes printing work straight through to another PrintDocumentAdapter so that a trace is written
 * when the print job finishes. Layout and write results reach the system through the callbacks the
 * delegate receives, so the wrapper adds no state of its own.
 */
package com.ixranex.richwebview;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

/**
 * Wraps a print adapter: layout, write and finish go to the wrapped adapter, and finish is traced.
 */
class PrintDocumentAdapterWrapper extends PrintDocumentAdapter {

    /**
     * Set once in the constructor; every forwarded call uses it, so it must be non-null.
     */
    final PrintDocumentAdapter delegate;

    PrintDocumentAdapterWrapper(PrintDocumentAdapter adapter) {
        delegate = adapter;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        delegate.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        delegate.onWrite(pages, destination, cancellationSignal, callback);
    }

    @Override
    public void onFinish() {
        delegate.onFinish();
        // Comes after the delegate's onFinish, so it is logged only if that call returns normally.
        toTrace("PrintDocumentAdapter onFinish");
    }

    private void toTrace(String $msg) {
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, this.getClass().getSimpleName(), $msg);
    }
}
