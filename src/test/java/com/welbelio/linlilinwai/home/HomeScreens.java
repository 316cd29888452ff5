package com.welbelio.linlilinwai.home;

import android.os.Looper;
import android.widget.AdapterView;

import com.welbelio.linlilinwai.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the home area opened as the app opens them, and closed after each test (they listen on EventBus). */
abstract class HomeScreens extends AppTestSupport {

    /** Taps a cell of a grid or list and idles the main looper. */
    static void tap(AdapterView<?> grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
