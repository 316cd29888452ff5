package com.welbelio.linlilinwai.house;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.home.HomeLandManagerServiceActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the house screens and reading them back. Screens opened here are destroyed after the test (EventBus is shared). */
abstract class HouseTestSupport extends AppTestSupport {

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = nextStarted(from);
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Taps cell `position` of 房产服务 (0 我要卖房, 1 我要出租, 2 我要买房, 3 我要租房) and opens that screen. */
    <T extends Activity> T houseService(int position) throws ClassNotFoundException {
        HomeLandManagerServiceActivity home = start(HomeLandManagerServiceActivity.class);
        GridView grid = home.findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return follow(home);
    }

    /** The device's last known fix, which the location stand-in reports. */
    static void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The names of the estates marked on the map. */
    static List<String> markers(Activity activity) {
        List<String> names = new ArrayList<>();
        ViewGroup map = activity.findViewById(R.id.mapView);
        for (int i = 0; i < map.getChildCount(); i++) {
            Object tag = map.getChildAt(i).getTag();
            if (tag instanceof Marker) names.add(((Marker) tag).getExtraInfo().getString("name"));
        }
        return names;
    }

    /** Taps the marker of the estate. */
    static void tapMarker(Activity activity, String name) {
        ViewGroup map = activity.findViewById(R.id.mapView);
        for (int i = 0; i < map.getChildCount(); i++) {
            Object tag = map.getChildAt(i).getTag();
            if (tag instanceof Marker && name.equals(((Marker) tag).getExtraInfo().getString("name"))) {
                map.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no marker " + name);
    }

    /** Row i of a list, bound by the list's adapter (its taps work as on screen). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Estate name (tvName) and price of every row of a house list (its load-more footer left out). */
    static List<String> rowTitles(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(list, i);
            titles.add(((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText());
        }
        return titles;
    }

    /** Taps option `option` of a tag group in the filter drawer. */
    static void tapTag(Activity activity, int group, int option) {
        ((ViewGroup) activity.findViewById(R.id.drawer_content).findViewById(group)).getChildAt(option).performClick();
    }

    /** Every text shown in the view, one per line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
