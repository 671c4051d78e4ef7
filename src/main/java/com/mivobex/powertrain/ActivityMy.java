/*
 * Shows and edits the current user's profile: nickname, avatar, birthday and height, with gender
 * shown read-only and the user id appended to a label. onCreate copies the stored profile into the
 * views and into the string fields that hold the birthday and height selections, and setupPickers
 * wires the wheel listeners that keep those fields current. Leaving through back or the home
 * button calls saveProfile, which sends an EditProfileRequest with ReportTask and, on success,
 * writes the values into the local profile and finishes. A newly picked avatar is copied locally
 * and saved, then uploaded with QiniuUploader, and FetchTask turns the upload result into an
 * avatar URL that is stored as well.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.GrpcClient.Callback;
import com.mivobex.powertrain.util.ApiClient.FetchTask;
import com.mivobex.powertrain.util.ApiClient.ReportTask;
import com.mivobex.powertrain.view.CircleImageView;
import com.mivobex.proto.BirthDate;
import com.mivobex.proto.EditProfileRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityMy extends BasePhotoActivity {
	/**
	 * Parallel lists: index 0 is the birthday panel and its icon, index 1 the height panel and its
	 * icon; toggleChoice pairs them by index, so both must be filled in the same order.
	 */
	private List<View> choiceViews;
	private List<ImageView> choiceIcons;
	private EditText nickInput;
	private CircleImageView avatarView;
	private TextView heightText, birthText;
	/**
	 * Current selections as strings, seeded from the profile in onCreate, overwritten by the wheel
	 * listeners, and read by saveProfile and the panel headers; an empty birthday part means
	 * unset.
	 */
	private String heightValue, birthDay, birthMonth, birthYear;

	private int pickerTextSize;
	private String yearHint, monthHint, dayHint;
	
	@Override
	protected org.a.a.a.e createPhotoSource() {
		org.a.a.a.e source = new org.a.a.a.e(this);
		source.j = true;
		source.k = false;
		source.s = 250;
		source.r = 250;
		return source;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with grantPermissions in onDestroy, which uses the same key.
		ensurePermissions("me.profile.view");
		setContentView(R.layout.activity_my);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.action_bar_lite);
			actionBar.setElevation(0);
			actionBar.setDisplayHomeAsUpEnabled(true);
			TextView actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
			actionBarTitle.setText(R.string.title_my_profile);
		}
		choiceViews = new ArrayList<>();
		choiceIcons = new ArrayList<>();
		pickerTextSize = DensityUtil.dpToPx(self, 32f);
		yearHint = getString(R.string.tip_my_birth_year);
		monthHint = getString(R.string.tip_my_birth_month);
		dayHint = getString(R.string.tip_my_birth_day);
		UserProfile user = UserProfile.getCurrent();
		nickInput = (EditText) findViewById(R.id.et_my_nick);
		TextView sexText = (TextView) findViewById(R.id.tv_my_sex);
		WheelYearPicker birthYearPicker = (WheelYearPicker) findViewById(R.id.wheel_picker_year);
		WheelMonthPicker birthMonthPicker = (WheelMonthPicker) findViewById(R.id.wheel_picker_month);
		WheelDayPicker birthDayPicker = (WheelDayPicker) findViewById(R.id.wheel_picker_day);
		WheelCurvedPicker heightPicker = (WheelCurvedPicker) findViewById(R.id.wheel_picker_height);
		avatarView = (CircleImageView) findViewById(R.id.iv_my_img);
		birthText = (TextView) findViewById(R.id.tv_my_birth);
		heightText = (TextView) findViewById(R.id.tv_my_height);
		TextView userIdText = (TextView) findViewById(R.id.tv_user_id);
		findView(R.id.v_my_power).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, ActivityWeb.class);
				intent.putExtra("title", getString(R.string.tip_my_power));
				intent.putExtra("url", "https://" + AppSettings.getCurrent().webHost + "/v1/front/points/");
				startActivity(intent);
			}
		});
		choiceViews.add(findViewById(R.id.v_choice_birth));
		choiceViews.add(findViewById(R.id.v_choice_height));
		choiceIcons.add((ImageView) findViewById(R.id.iv_my_birth_ico));
		choiceIcons.add((ImageView) findViewById(R.id.iv_my_height_ico));
		// Appends the id to the label's layout text; with no current user the label is left
		// unchanged.
		userIdText.setText(userIdText.getText().toString() + (user == null ? "" : user.userId));
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPhotoDialog();
			}
		});
		if (user != null) {
			// A local avatar file wins over the remote URL, but only if the path still names an
			// existing file; with neither, the view keeps its layout image.
			if (!TextUtils.isEmpty(user.avatarPath) && new File(user.avatarPath).isFile()) {
				ImageLoader.load(user.avatarPath, avatarView, R.mipmap.blank_head);
			} else if (!TextUtils.isEmpty(user.avatarUrl)) {
				ImageLoader.load(user.avatarUrl, avatarView, R.mipmap.blank_head);
			}
		}
		nickInput.setText(user == null ? "" : user.nick);
		nickInput.setSelection(nickInput.getText().length());
		// The stored birth is expected as "year-month-day", e.g. "1990-5-12" gives "1990", "5",
		// "12"; with no user or an empty birth all three parts are empty strings.
		String[] birthFields = user == null || TextUtils.isEmpty(user.birth) ? new String[] { "", "", "" } : user.birth.split("-");
		birthYear = birthFields[0];
		birthMonth = birthFields[1];
		birthDay = birthFields[2];
		// Empty parts become 0 so the picker index fallbacks below take effect; non-empty parts
		// must be numeric.
		int birthYearInt = TextUtils.isEmpty(birthYear) ? 0 : Integer.valueOf(birthYear);
		int birthMonthInt = TextUtils.isEmpty(birthMonth) ? 0 : Integer.valueOf(birthMonth);
		int birthDayInt = TextUtils.isEmpty(birthDay) ? 0 : Integer.valueOf(birthDay);
		// The stored height is ten times the centimetre value shown here, e.g. 1750 gives 175;
		// saveProfile multiplies by 10 again.
		int currentHeight = user == null ? 0 : user.height / 10;
		// Only a gender outside 0 and 1 shows female; no user, 0 or 1 shows male.
		if (user != null && user.gender != 0 && user.gender != 1) {
			sexText.setText(R.string.tip_female);
		} else {
			sexText.setText(R.string.tip_male);
		}
		birthText.setText(birthYear + yearHint + birthMonth + monthHint + birthDay + dayHint);
		heightValue = String.valueOf(currentHeight);
		heightText.setText(heightValue + "cm");
		setupPickers(birthYearPicker, birthMonthPicker, birthDayPicker, heightPicker);
		birthYearPicker.setTextSize(pickerTextSize);
		// Index is the year minus 1900 but never below 80, e.g. 1995 gives 95, while an unset year
		// (0) gives -1900 and falls back to 80, as does any year before 1980.
		birthYearPicker.setItemIndex(Math.max(birthYearInt - 1900, 80));
		birthMonthPicker.setTextSize(pickerTextSize);
		// Months and days are 1-based, indices 0-based, e.g. month 5 gives index 4; an unset value
		// (0) gives -1 and is clamped to 0.
		birthMonthPicker.setItemIndex(Math.max(birthMonthInt - 1, 0));
		birthDayPicker.setTextSize(pickerTextSize);
		birthDayPicker.setItemIndex(Math.max(birthDayInt - 1, 0));
		// Both bounds come from string resources and must parse as integers.
		int heightMax = Integer.valueOf(getString(R.string.tip_my_body_height_max)),
			heightMin = Integer.valueOf(getString(R.string.tip_my_body_height_min));
		// Default is the middle of the range, e.g. min 100 and max 220 give index 60, the entry
		// "160"; the loop replaces it when the current height is in the range.
		int heightIndex = (heightMax - heightMin) / 2;
		List<String> heightData = new ArrayList<>();
		// i walks the height values and j their list positions, so j is the index of value i.
		for (int i = heightMin, j = 0; i <= heightMax; i++) {
			heightData.add(String.valueOf(i));
			if (i == currentHeight) {
				heightIndex = j;
			}
			j++;
		}
		setupHeightPicker(heightPicker, heightData, heightIndex, 5);
	}

	@Override
	public void onBackPressed() {
		// back=true lets an empty nickname fall back to the stored one and makes server errors log
		// and finish instead of showing a message.
		saveProfile(true);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// back=false stops with a message when the nickname is empty and shows server errors
			// to the user; the base handling still runs.
			saveProfile(false);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends nothing when there is no current user. On success the current profile is updated from
	 * the request, saved, and the activity finishes.
	 */
	private void saveProfile(final boolean back) {
		final UserProfile user = UserProfile.getCurrent();
		if (user != null) {
			final EditProfileRequest request = new EditProfileRequest();
			String nick = nickInput.getText().toString();
			if (TextUtils.isEmpty(nick)) {
				if (!back) {
					showSnackbarRes(R.string.msg_please_type_nick);
					return;
				} else {
					request.nick = user.nick;
				}
			} else {
				request.nick = nick;
			}
			// The birthday is sent only when year, month and day are all set. They are then parsed
			// and must be numeric.
			if (!TextUtils.isEmpty(birthYear) && !TextUtils.isEmpty(birthMonth) && !TextUtils.isEmpty(birthDay)) {
				request.birthday = new BirthDate();
				request.birthday.day = Integer.valueOf(birthDay);
				request.birthday.month = Integer.valueOf(birthMonth);
				request.birthday.year = Integer.valueOf(birthYear);
			}
			// heightValue holds centimetres as text; e.g. "175" is sent as 1750, the same unit
			// onCreate divides by 10.
			request.height = Integer.valueOf(heightValue) * 10;
			// Gender cannot be changed here, so the stored value is sent back unchanged.
			request.gender = user.gender;
			new ReportTask(new Callback<String>() {
				@Override
				public void onSuccess(String result) {
					// The profile is fetched again when the response arrives rather than reusing
					// the one captured above.
					UserProfile user = UserProfile.getCurrent();
					if (user != null) {
						user.gender = request.gender;
						if (request.birthday != null) {
							// Rebuilt from the parsed integers, so leading zeros are dropped, e.g.
							// "05" becomes "1990-5-12".
							user.birth = request.birthday.year + "-" + request.birthday.month + "-" + request.birthday.day;
						}
						user.nick = request.nick;
						user.height = request.height;
						try {
							user.save();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Finishes only when a current profile exists.
						finish();
					}
				}

				@Override
				public void onFailure(String msg) {
					if (back) {
						logger.log("update user profile err::::::" + msg);
						finish();
					} else {
						showSnackbar(msg);
					}
				}

				@Override
				public void onStatusError(int status, String msg) {
					if (back) {
						logger.log("update user profile status err::::::" + status);
						finish();
					} else {
						// Codes 2 to 6 map to field-specific messages; any other status shows the
						// generic error with status and message, e.g. "...:9-text".
						switch (status) {
						case 2:
							showSnackbarRes(R.string.msg_user_info_nick_invalid);
							break;
						case 3:
							showSnackbarRes(R.string.msg_user_info_birth_invalid);
							break;
						case 4:
							showSnackbarRes(R.string.msg_user_info_height_invalid);
							break;
						case 5:
							showSnackbarRes(R.string.msg_user_info_weight_invalid);
							break;
						case 6:
							showSnackbarRes(R.string.msg_user_info_nick_exists);
							break;
						default:
							showSnackbar(getString(R.string.msg_sys_error) + ":" + status + "-" + msg);
							break;
						}
					}
				}
			}).execute(request);
		}
	}

	@Override
	protected void onImageReady(Uri uri) {
		// The current time in milliseconds names the file, so each new avatar gets its own file.
		String path = StoragePaths.photosDir + "/" + System.currentTimeMillis() + ".jpg";
		org.a.a.a.b.a(uri.getPath(), path);
		// The copied image is shown at once, before any upload.
		ImageLoader.load(path, avatarView, R.mipmap.icon_camera);
		UserProfile user = UserProfile.getCurrent();
		if (user == null) {
			showToastRes(R.string.msg_need_login);
		} else {
			// Saved before uploading so onCreate can show the avatar from disk even if the upload
			// fails.
			user.avatarPath = path;
			// Save the record locally
			try {
				user.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Two steps: the uploader's result string is passed to FetchTask, whose result is the
			// avatar URL.
			QiniuUploader.uploadAvatar(user.avatarPath, new QiniuUploader.UploadCallback() {
				@Override
				public void onSuccess(String result) {
					new FetchTask(new Callback<String>() {
						@Override
						public void onSuccess(String avatarUrl) {
							UserProfile user = UserProfile.getCurrent();
							if (user != null) {
								// The URL is stored while avatarPath stays set, so onCreate keeps
								// preferring the local file while it exists.
								user.avatarUrl = avatarUrl;
								try {
									user.save();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(String msg) {
							logger.log("update avatar err:" + msg);
							showSnackbar(msg);
						}

						@Override
						public void onStatusError(int status, String msg) {
							logger.log("update avatar err status:" + status + "?" + msg);
							showSnackbar(status + "-" + msg);
						}
					}).execute(result);
				}

				@Override
				public void onError(String msg) {
					logger.log("upload avatar err: " + msg);
					showSnackbar(msg);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Broadcast on every destroy so listeners reload after the profile screen closes.
		sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
		grantPermissions("me.profile.view");
		super.onDestroy();
	}

	/**
	 * Works as an accordion: the panel at position opens only if it was hidden, and every other
	 * panel, including an already open one at position, closes. E.g. with birthday open,
	 * toggleChoice(0) closes it and toggleChoice(1) closes it and opens height.
	 */
	private void toggleChoice(int position) {
		for (int i = 0; i < choiceViews.size(); i++) {
			View choiceView = choiceViews.get(i);
			ImageView choiceIcon = choiceIcons.get(i);
			if (i == position && choiceView.getVisibility() != View.VISIBLE) {
				choiceView.setVisibility(View.VISIBLE);
				choiceIcon.setImageResource(R.mipmap.fold);
			} else {
				choiceView.setVisibility(View.GONE);
				choiceIcon.setImageResource(R.mipmap.collapse);
			}
		}
	}

	/**
	 * Each wheel listener copies the selected item's text into its field; the other callbacks are
	 * left empty.
	 */
	private void setupPickers(final WheelCurvedPicker birthYearPicker, final WheelCurvedPicker birthMonthPicker, final WheelCurvedPicker birthDayPicker, final WheelCurvedPicker heightPicker) {
		birthYearPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolling(float offset, float velocity) {
			}

			@Override
			public void onWheelSelected(int position, String data) {
				birthYear = data;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		birthMonthPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolling(float offset, float velocity) {
			}

			@Override
			public void onWheelSelected(int position, String data) {
				birthMonth = data;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		birthDayPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolling(float offset, float velocity) {
			}

			@Override
			public void onWheelSelected(int position, String data) {
				birthDay = data;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		heightPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelScrolling(float offset, float velocity) {
			}

			@Override
			public void onWheelSelected(int position, String data) {
				heightValue = data;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		((ViewGroup) birthText.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The summary text is refreshed from the fields on each tap, so it shows the
				// latest wheel selection when the panel opens or closes.
				toggleChoice(0);
				birthText.setText(birthYear + yearHint + birthMonth + monthHint + birthDay + dayHint);
			}
		});
		((ViewGroup) heightText.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleChoice(1);
				heightText.setText(heightValue + "cm");
			}
		});
	}

	/**
	 * itemCount sets how many rows the wheel shows; the index must be a position in data.
	 */
	private void setupHeightPicker(WheelCrossPicker heightPicker, List<String> data, int currentHeightIndex, int itemCount) {
		heightPicker.setItemCount(itemCount);
		heightPicker.setTextSize(pickerTextSize);
		heightPicker.setData(data);
		heightPicker.setItemIndex(currentHeightIndex);
		heightPicker.setItemSpace(60);
	}
}
