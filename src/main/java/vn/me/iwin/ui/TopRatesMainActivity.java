/*
 * Requests the ranking titles and opens TopRateActivity for a tapped title. TopRatesHandler
 * receives replies 10 and 78, and rateAdapter is the adapter that the click handler reads.
 */
package vn.me.iwin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinListActivity;

/**
 * The list of rankings (78 code 1); a row opens TopRateActivity with its id and name.
 */
public class TopRatesMainActivity extends IWinListActivity {
    RateTitleAdapter rateAdapter;
    private Handler handler = new TopRatesHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_rates_main);
        setHeaderTitle(R.string.top_rates_title);
        registerHandler(new int[] { 10, 78 }, handler);
        GameRequests.requestRateTitles();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        Intent intent = new Intent(this, TopRateActivity.class);
        // The row id, narrowed to int, is the ranking id, and the row item is its display name.
        // TopRateActivity reads these back as extra_id and extra_name.
        intent.putExtra("extra_id", (int) rateAdapter.getItemId(position));
        intent.putExtra("extra_name", (String) rateAdapter.getItem(position));
        startActivity(intent);
    }
}
