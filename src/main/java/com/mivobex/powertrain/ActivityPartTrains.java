/*
 * Lists the independent single plans grouped by name under category headers. onResume reloads the
 * plans from the database sorted by category and sorting value, builds one PlanGroup for each run
 * of consecutive plans with the same name, and refreshes the list; it then asks the server through
 * FetchConfigTask2 for finished counts per group and record counts per plan and refreshes again.
 * Tapping a group opens ActivitySinglePlan with one plan id chosen from that group. The groups
 * list is shared by the adapter and the click listener.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.proto.OneshotPlanRecordRequest;
import com.mivobex.proto.SettingsMessage;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.BaseActivity.SnackbarAction;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.GrpcClient.Callback;
import com.mivobex.powertrain.util.FitnessClient.FetchConfigTask2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActivityPartTrains extends BaseActivity3 {
	private PlanAdapter adapter;
	/**
	 * Shared with the adapter by reference; onResume clears and refills it in place so the adapter
	 * sees the new contents.
	 */
	private final List<PlanGroup> groups = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_part_trains;
	}

	@Override
	protected boolean isBackEnabled() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.tip_trains);
		ExpandableStickyListHeadersListView plansView = (ExpandableStickyListHeadersListView) findView(R.id.list_trains);
		adapter = new PlanAdapter(groups);
		plansView.setDivider(null);
		plansView.setDividerHeight(0);
		plansView.setAdapter(adapter);
		plansView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes groups directly, matching the adapter's item order.
				PlanGroup group = groups.get(position);
				Intent intent = new Intent(self, ActivitySinglePlan.class);
				// Prefer the last selected plan, then the one with the highest record, then the lowest level
				int planId = 0;
				// Example: with no last selection and records {12: 3, 15: 7}, plan 15 is chosen;
				// the strict comparison keeps the first of equal counts in map order, and all-zero
				// counts leave planId at 0.
				if (group.lastSelectedId == 0) {
					long max = 0;
					for (Iterator<Map.Entry<Integer, Long>> iterator = group.recordsByPlanId.entrySet().iterator(); iterator.hasNext(); ) {
						Map.Entry<Integer, Long> entry = iterator.next();
						int id2 = entry.getKey();
						Long count = entry.getValue();
						if (count > max) {
							max = count;
							planId = id2;
						}
					}
				} else {
					planId = group.lastSelectedId;
				}
				if (planId == 0) {
					// Never empty, since a group is created only while adding its first plan; e.g.
					// levels {1: 20, 2: 21} give plan 20.
					int min = Collections.min(group.planIdsByLevel.keySet());
					planId = group.planIdsByLevel.get(min);
				}
				intent.putExtra("id", planId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		DatabaseHelper.SinglePlanDAO dao = DatabaseHelper.SinglePlanDAO.getInstance();
		List<SinglePlan> unfinishedPlans;
		try {
			unfinishedPlans = dao.queryBuilder().orderBy("category", true).orderBy("sortingValue", true).where().eq("type", SinglePlan.Type.Independent).query();
		} catch (Exception e) {
			e.printStackTrace();
			showSnackbarAction("\u6570\u636e\u9519\u8bef\u4e86\uff0c\u8bf7\u91cd\u542f\u8f6f\u4ef6\u6216\u91cd\u65b0\u5b89\u88c5\u8f6f\u4ef6\uff01", new SnackbarAction("\u9000\u51fa", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendBroadcast(new Intent("com.mivobex.powertrain.logout"));
					finish();
				}
			}));
			// On a query failure the previous groups stay displayed and no server request is made.
			return;
		} finally {
			// Closes the DAO on success and on failure alike.
			dao.close();
		}
		groups.clear();
		final Map<String, PlanGroup> groupMap = new HashMap<>();
		PlanGroup group = null;
		// Header id: increases each time the category changes
		int categoryIndex = 0;
		for (SinglePlan plan : unfinishedPlans) {
			// The header id rises only when the category differs from the previous plan's, e.g.
			// categories A, A, B give 0, 0, 1; this relies on the category ordering of the query.
			if (group != null && group.category != plan.category) {
				categoryIndex++;
			}
			// Only consecutive plans with the same name share a group; groupMap keeps one group
			// per name.
			if (group == null || !group.name.equals(plan.name)) {
				group = new PlanGroup();
				group.name = plan.name;
				group.index = categoryIndex;
				group.title = plan.title;
				group.iconUrl = plan.iconUrl;
				group.category = plan.category;
				group.categoryNameResId = plan.getCategoryNameResourceID();
				groupMap.put(group.name, group);
				groups.add(group);
			}
			// If several plans in a group are flagged, the last one in query order wins.
			if (plan.isLastSelect) {
				group.lastSelectedId = plan.id;
			}
			// Two plans with the same level keep the later id.
			group.planIdsByLevel.put(plan.level, plan.id);
			// Every plan starts at 0 records so the tap handler can compare counts before the
			// server answers.
			group.recordsByPlanId.put(plan.id, 0L);
		}
		adapter.notifyDataSetChanged();

		final OneshotPlanRecordRequest request = new OneshotPlanRecordRequest();
		request.type = 7;
		request.names = groupMap.keySet().toArray(new String[groupMap.keySet().size()]);
		new FetchConfigTask2(new Callback<SettingsMessage>() {
			@Override
			public void onSuccess(SettingsMessage result) {
				// counts is keyed by group name, values by plan id; groups the server does not
				// mention keep their counts.
				if (result.values != null) {
					for (String key : result.counts.keySet()) {
						PlanGroup group = groupMap.get(key);
						if (group != null) {
							group.finishedCount = result.counts.get(key);
							for (int id : group.recordsByPlanId.keySet()) {
								if (result.values.containsKey(id)) {
									group.recordsByPlanId.put(id, result.values.get(id).count);
								}
							}
						}
					}
					// Redrawn once after all groups are updated.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String msg) {
				logger.log("get one shot plan record err:" + msg);
			}

			@Override
			public void onStatusError(int status, String msg) {
				logger.log("get one shot plan record status err:" + status + msg);
				showSnackbarRes(R.string.msg_service_error);
			}
		}).execute(request);
	}

	/**
	 * One row of the list: display data from its first plan, the header index, and per-plan maps
	 * used to choose which plan to open.
	 */
	private class PlanGroup {
		int index;
		String name, title, iconUrl;
		int category, categoryNameResId, finishedCount, lastSelectedId;
		Map<Integer, Long> recordsByPlanId = new HashMap<>();
		Map<Integer, Integer> planIdsByLevel = new HashMap<>();
	}

	private class PlanAdapter extends BaseAdapter implements StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersAdapter {
		private List<PlanGroup> items;

		PlanAdapter(List<PlanGroup> items) {
			super();
			this.items = items;
		}

		@Override
		public long getHeaderId(int position) {
			// Consecutive groups with the same category index share one sticky header.
			return items.get(position).index;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public PlanGroup getGroup(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getGroup(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TrainViewHolder trainViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train, parent, false);
				trainViewHolder = new TrainViewHolder();
				trainViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_train_icon);
				trainViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_train_name);
				trainViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_train_title);
				trainViewHolder.countView = (TextView) convertView.findViewById(R.id.tv_train_count);
				convertView.setTag(trainViewHolder);
			} else {
				trainViewHolder = (TrainViewHolder) convertView.getTag();
			}
			PlanGroup group = getGroup(position);
			ImageLoader.load(group.iconUrl, trainViewHolder.icon, R.mipmap.learn_placeholder_action);
			trainViewHolder.nameView.setText(group.name);
			trainViewHolder.titleView.setText(group.title);
			// The count line is shown only after the server has reported at least one finish.
			if (group.finishedCount > 0) {
				trainViewHolder.countView.setText(getString(R.string.tip_train_count, group.finishedCount));
				trainViewHolder.countView.setVisibility(View.VISIBLE);
			} else {
				trainViewHolder.countView.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder categoryViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train_category, parent, false);
				categoryViewHolder = new CategoryViewHolder();
				categoryViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(categoryViewHolder);
			} else {
				categoryViewHolder = (CategoryViewHolder)convertView.getTag();
			}
			// The header text is the category name of the group at this position, which is the
			// same for every group under the header.
			categoryViewHolder.titleView.setText(getGroup(position).categoryNameResId);
			return convertView;
		}

		@Override
		public void onHeaderClick(StickyListHeadersListView listView, View header, int position, long id, boolean currentlySticky) {
		}
	}

	private class TrainViewHolder {
		ImageView icon;
		TextView titleView, nameView, countView;
	}
	private class CategoryViewHolder {
		TextView titleView;
	}
}
