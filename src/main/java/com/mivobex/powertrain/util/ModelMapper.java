/*
 * Copies fields from two server messages onto a UserProfile and calls save after each copy.
 */
package com.mivobex.powertrain.util;

import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.Record2;
import com.mivobex.powertrain.model.UserProfile;

public class ModelMapper {
	public static void fillModel(UserProfile profile, Record2 msg) throws Exception {
		// Logged in only when priority is exactly 2.
		profile.loggedIn = msg.priority == 2;
		profile.phone = msg.summary;
		profile.userId = msg.timestampMillis;
		profile.nick = msg.url;

		profile.save();
	}

	public static void fillModel(UserProfile profile, EditProfileRequest msg) throws Exception {
		profile.weight = msg.weight;
		profile.height = msg.height;
		// No birthday gives ""; the parts are not padded, so 1990, 3 and 7 give "1990-3-7".
		profile.birth = msg.birthday == null ? ""
				: (msg.birthday.year + "-" + msg.birthday.month + "-" + msg.birthday.day);
		profile.gender = msg.gender;
		profile.nick = msg.nick;
		profile.avatarUrl = msg.avatarUrl;
		profile.save();
	}
}
