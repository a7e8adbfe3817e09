/*
 * Shows achievements in an expandable list: onCreate inflates the layout, binds an
 * AchievementExpandableAdapter and a group-click listener to the list, and registers
 * AchievementHandler for message code 40.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.policy.IWinActivity;

public class AchievementActivity extends IWinActivity {

	ExpandableListView achievementList;
	AchievementExpandableAdapter achievementAdapter;
	private Handler handler = new AchievementHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement_layout);
		initCommonViews();
		achievementList = ((ExpandableListView) findViewById(R.id.achievements_list));
		achievementAdapter = new AchievementExpandableAdapter(this, this);
		achievementList.setAdapter(achievementAdapter);
		// Passing null removes the dividers drawn between rows.
		achievementList.setDivider(null);
		achievementList.setOnGroupClickListener(new AchievementGroupClickListener(this));
		registerHandler(new int[] { 40 }, handler);
	}

}
