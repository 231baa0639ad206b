/*
 * Runs the app start from a command line and prints what the main screen shows. main runs the
 * nested Robolectric test class through JUnitCore and exits with 0 on success, 1 otherwise. The
 * test starts the app, prints the selected city, then visits each row of the offers list in
 * adapter order.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.forsaksaen.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: SplashActivity under Robolectric (the host) against the server stand-in, followed into
 * MainTab; prints what the main screen then shows. Run with mvn -q test-compile exec:exec@run-app
 */
public class RunApp {

    public static void main(String[] args) {
        // The exit code lets a build step fail when the run fails.
        System.exit(JUnitCore.runClasses(Screen.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            final MainTab tab = Screens.startApp();
            // Reads the city name from the spinner's selected view, since the spinner holds row
            // views, not plain strings.
            System.out.println("City: " + ((TextView) tab.navSpinner.getSelectedView().findViewById(R.id.txt_city_spinner)).getText());
            System.out.println("Offers:");
            final RecyclerView list = tab.currentFragment.recyclerView;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                final int position = i;
                // RecyclerView binds only rows near the screen. Each position is scrolled to, then
                // polled until its holder exists.
                list.scrollToPosition(position);
                Screens.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
                View row = list.findViewHolderForAdapterPosition(position).itemView;
                TextView title = (TextView) row.findViewById(R.id.txt_title1);
                // Rows without the title view are printed as ad slots.
                if (title == null)
                    System.out.println("  [ad slot]");
                else
                    System.out.println("  " + title.getText() + " | " + ((TextView) row.findViewById(R.id.txt_pagenums)).getText()
                            + " pages | " + ((TextView) row.findViewById(R.id.txt_mv_date)).getText());
            }
        }
    }
}
