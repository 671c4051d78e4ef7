/*
 * Pushes a locally stored Workout to the server in two steps using FitnessClient tasks.
 * uploadWorkout sends the exercise records with their energy inputs, then stores the returned
 * remote id and energy totals. syncWorkoutInfo then sends feeling, location, comment and photo
 * state against that id and marks the upload finished. Each step saves the workout through
 * WorkoutDAO before reporting to the optional callback.
 */
package com.mivobex.powertrain.util;

import android.text.TextUtils;

import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.proto.CalculateEnergyRequest;
import com.mivobex.proto.Record3;
import com.mivobex.proto.Timestamp;
import com.mivobex.proto.UpdateActivityResponse;
import com.mivobex.proto.UploadWorkoutRequest;
import com.mivobex.proto.UploadWorkoutResponse;
import com.mivobex.proto.UserInfo;
import com.mivobex.proto.UserRecord;

public class WorkoutSync {

	public interface WorkoutCallback {
		void onSuccess();

		void onError(String error);
	}

	public static void uploadWorkout(final Workout workout, final WorkoutCallback callback) {
		// An empty exercise list is rejected before anything is sent.
		if (workout.exercises.size() == 0) {
			if (callback != null) {
				callback.onError("invalid workout");
			}
			return;
		}

		// A nonzero remoteID counts as already uploaded, so success is reported with no request.
		if (workout.remoteID != 0) {
			if (callback != null) {
				callback.onSuccess();
			}
			return;
		}

		UploadWorkoutRequest msg = new UploadWorkoutRequest();
		if (workout.isNormalValue) {
			msg.normalValue = true;
		}

		// DailyPlan gives 0, OneshotPlan 1 and Challenge 2; any other type leaves the request
		// default.
		switch (workout.type) {
		case Workout.Type.DailyPlan:
			msg.type = 0;
			break;
		case Workout.Type.OneshotPlan:
			msg.type = 1;
			break;
		case Workout.Type.Challenge:
			msg.type = 2;
			break;
		default:
			break;
		}
		msg.planId = workout.planID;
		msg.feedback = workout.feedback;
		CalculateEnergyRequest calEnergyReq = new CalculateEnergyRequest();
		calEnergyReq.warmUpTime = workout.warmUpTime;
		calEnergyReq.records = new UserRecord[workout.exercises.size()];
		msg.energyRequest = calEnergyReq;

		msg.activity = new Record3();
		msg.activity.endTime = new com.google.protobuf.nano.Timestamp();
		// The end time is sent in whole seconds, so 1700000001500 ms becomes 1700000001.
		msg.activity.endTime.seconds = workout.endTime.getTime() / 1000;

		int i = 0;
		// Records keep the iteration order of the exercises, and the array is sized to the list so
		// every slot is filled.
		for (WorkoutExercise workoutExercise : workout.exercises) {
			UserRecord record = new UserRecord();
			record.exercise = new UserInfo();
			record.exercise.actionId = workoutExercise.exercise.action.id;
			record.exercise.id = workoutExercise.exercise.remoteID;
			record.exercise.unit = workoutExercise.exercise.unit;
			record.exercise.quantity = workoutExercise.exercise.quantity;
			record.exercise.round = workoutExercise.exercise.round;
			record.exercise.sequence = workoutExercise.exercise.sequence;
			record.time = workoutExercise.time;

			calEnergyReq.records[i++] = record;
		}

		new FitnessClient.UploadWorkoutTask(new GrpcClient.Callback<UploadWorkoutResponse>() {
			@Override
			public void onSuccess(UploadWorkoutResponse msg) {
				// The remote id and energy fields change in memory first; if the DAO update
				// throws, the callback gets its message but the object keeps the new values.
				workout.remoteID = msg.remoteId;
				if (msg.energy != null) {
					workout.energyTotal = msg.energy.energyTotal;
					workout.energyUpper = msg.energy.energyUpper;
					workout.energyLower = msg.energy.energyLower;
					workout.energyCore = msg.energy.energyCore;
					workout.energyWhole = msg.energy.energyWhole;
					workout.energyOxygen = msg.energy.energyOxygen;
				}

				DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
				try {
					dao.update(workout);
					if (callback != null) {
						callback.onSuccess();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(String error) {
				if (callback != null) {
					callback.onError(error);
				}
			}

			@Override
			public void onStatusError(int status, String canonical) {
				if (callback != null) {
					// Workout 12 with status 5 gives "12-5-" followed by the canonical text.
					callback.onError(workout.id + "-" + status + "-" + canonical);
				}
			}
		}).execute(msg);
	}

	/**
	 * Sends the workout's remoteID as ref.id, so run this after uploadWorkout has
	 * stored one.
	 */
	public static void syncWorkoutInfo(final Workout workout, final WorkoutCallback callback) {
		Record3 msg = new Record3();
		Timestamp position = new Timestamp();
		position.id = workout.remoteID;

		// Type to ref type mapping: 0 to 2, 1 to 5, 2 to 4. Other types leave the default.
		switch (workout.type) {
		case Workout.Type.DailyPlan:
			position.type = 2;
			break;
		case Workout.Type.OneshotPlan:
			position.type = 5;
			break;
		case Workout.Type.Challenge:
			position.type = 4;
			break;
		default:
			break;
		}
		msg.ref = position;
		msg.feeling = workout.feeling;
		msg.location = workout.location;
		msg.comment = workout.comment;
		// Only a non-empty value that does not start with "http" is sent, such as "shot/ab.jpg";
		// full URLs and empty values are sent as "".
		msg.photoUrl = TextUtils.isEmpty(workout.photoUrl) ? "" : (workout.photoUrl.startsWith("http") ? ""
				: workout.photoUrl);

		// hasPhoto reflects only whether a local photo path is set.
		msg.hasPhoto = TextUtils.isEmpty(workout.photoPath) ? false : true;

		new FitnessClient.UpdateActivityFactorTask(new GrpcClient.Callback<UpdateActivityResponse>() {
			@Override
			public void onSuccess(UpdateActivityResponse msg) {
				if (!TextUtils.isEmpty(msg.photoUrl)) {
					// A non-empty server photoUrl replaces the local one; an empty one leaves it
					// unchanged.
					workout.photoUrl = msg.photoUrl;
				}

				// The upload is finished when there is no local photo, or when photoUrl now starts
				// with "http"; otherwise uploadFinish keeps its earlier value.
				if (TextUtils.isEmpty(workout.photoPath)) {
					workout.uploadFinish = true;
				} else {
					if (!TextUtils.isEmpty(workout.photoUrl)
							&& workout.photoUrl.startsWith("http")) {
						workout.uploadFinish = true;
					}
				}

				DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
				try {
					dao.update(workout);
					if (callback != null) {
						callback.onSuccess();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(String error) {
				if (callback != null) {
					callback.onError(error);
				}
			}

			@Override
			public void onStatusError(int status, String canonical) {
				if (callback != null) {
					callback.onError(status + "-" + canonical);
				}
			}
		}).execute(msg);
	}
}
