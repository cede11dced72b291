/*
 * Stand-in for the camera's barcode decoder under Robolectric: ZBarScannerView loads ZBar's
 * native libraries (iconv, zbarjni), which exist only for Android devices. This shadow skips
 * loading them and building the native ImageScanner; the view, its camera preview and its result
 * handler stay the library's own. A test plays the decoder by handing the registered
 * ZBarScannerView.ResultHandler a Result with the decoded text, as ZBar does.
 * Use: @Config(shadows = ShadowZBarScannerView.class, instrumentedPackages = "me.dm7.barcodescanner.zbar")
 */
package com.dalnofen.batteryexpert.tester;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ZBarScannerView.class)
public class ShadowZBarScannerView extends ShadowViewGroup {

    @Implementation
    protected static void __staticInitializer__() {
        // no native libraries on this machine
    }

    @Implementation
    protected void setupScanner() {
        // the native ImageScanner is not built; decoded text is handed in by the test
    }
}
