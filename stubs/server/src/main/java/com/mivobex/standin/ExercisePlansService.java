// Backend stand-in (not the app): RPC.ExercisePlans, plans from plans.json and each user's state in memory.
package com.mivobex.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivobex.proto.ActionData;
import com.mivobex.proto.ActionRecordResponse;
import com.mivobex.proto.AddressRecord;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.BodyRecordResponse;
import com.mivobex.proto.Bundle3;
import com.mivobex.proto.CalculateEnergyRequest;
import com.mivobex.proto.CalculateEnergyResponse;
import com.mivobex.proto.Catalog;
import com.mivobex.proto.ClientNotice;
import com.mivobex.proto.CompositeMessage;
import com.mivobex.proto.CompositeMessage2;
import com.mivobex.proto.Config;
import com.mivobex.proto.ContainerMessage;
import com.mivobex.proto.CountResponse;
import com.mivobex.proto.Counter;
import com.mivobex.proto.DailyEnergy;
import com.mivobex.proto.DailyEnergyResponse;
import com.mivobex.proto.DailyPlanData;
import com.mivobex.proto.DailyPlanRequest;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.DeviceInfo;
import com.mivobex.proto.DeviceReport;
import com.mivobex.proto.Entry;
import com.mivobex.proto.EnumTextMessage;
import com.mivobex.proto.Envelope;
import com.mivobex.proto.Envelope2;
import com.mivobex.proto.ExercisePlansGrpc;
import com.mivobex.proto.FlagNoteMessage;
import com.mivobex.proto.Identifiers;
import com.mivobex.proto.IntArrayMessage;
import com.mivobex.proto.IntPairMessage;
import com.mivobex.proto.IntRange;
import com.mivobex.proto.Item;
import com.mivobex.proto.Label;
import com.mivobex.proto.LabelCountMessage;
import com.mivobex.proto.LevelTagMessage;
import com.mivobex.proto.ListMessage;
import com.mivobex.proto.ListResult;
import com.mivobex.proto.Marker;
import com.mivobex.proto.MeasurementsRequest;
import com.mivobex.proto.ModeLabelMessage;
import com.mivobex.proto.OneshotPlanRecordRequest;
import com.mivobex.proto.Paging;
import com.mivobex.proto.Payload;
import com.mivobex.proto.PlanExerciseData;
import com.mivobex.proto.PlanQueryRequest;
import com.mivobex.proto.PostalAddress;
import com.mivobex.proto.PowerResult;
import com.mivobex.proto.PreviewData;
import com.mivobex.proto.Range;
import com.mivobex.proto.Record3;
import com.mivobex.proto.ResourceData;
import com.mivobex.proto.ResponseEnvelope;
import com.mivobex.proto.RunningUploadResponse;
import com.mivobex.proto.Sample;
import com.mivobex.proto.SessionLabel;
import com.mivobex.proto.SettingsMessage;
import com.mivobex.proto.StartWeeklyPlanRequest;
import com.mivobex.proto.Stats;
import com.mivobex.proto.StatsRequest;
import com.mivobex.proto.StatusDetailMessage;
import com.mivobex.proto.StretchUploadRequest;
import com.mivobex.proto.SyncRequest;
import com.mivobex.proto.SyncRequest2;
import com.mivobex.proto.Table;
import com.mivobex.proto.TimestampedText;
import com.mivobex.proto.UpdateActivityResponse;
import com.mivobex.proto.UpdateCalipersBodyFatResponse;
import com.mivobex.proto.UpdateMeasurementsResponse;
import com.mivobex.proto.UploadBodyRecordResponse;
import com.mivobex.proto.UploadFoodRecordResponse;
import com.mivobex.proto.UploadPhysicalTestResultResponse;
import com.mivobex.proto.UploadRunningImgResponse;
import com.mivobex.proto.UploadWorkoutRequest;
import com.mivobex.proto.UploadWorkoutResponse;
import com.mivobex.proto.UserInfo;
import com.mivobex.proto.UserRecord;
import com.mivobex.proto.Value;
import com.mivobex.proto.ValueList;
import com.mivobex.proto.ValueMessage;
import com.mivobex.proto.Wrapper;
import com.mivobex.proto.Wrapper2;
import com.mivobex.proto.WrapperMessage;

import io.grpc.ServerServiceDefinition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ExercisePlans calls the app makes. Success is the status each caller checks for (1, except
 * where noted); a user is the call's "token" header, and each user's state is kept in memory.
 *
 * <p>Plan state: a new user is "test needed" (GetDailyPlan 3) until UploadPhysicalTestResult,
 * then "no plan" (2) until StartWeeklyPlan, then gets the first unfinished day of the week. A day
 * is finished by UploadWorkout of type 0; the next day is handed out at once, locked until the
 * midnight after. The week is over when its days are done or seven days have passed.
 * StartWeeklyPlan answers 3 without a test, 2 while a week runs, 4 on the day the last week ended.
 *
 * <p>The data file {@code plans.json} beside this class: {@code version} (of the catalogue and
 * the single plans), {@code actions} ({@code id, name, alias, aliases, category} = Action.Category
 * (1 lower, 2 upper, 3 core, 4 whole, 5 aerobic, 6 flexibility), {@code level, unit} (1 repeats,
 * 2 seconds), {@code energy} per repeat or second, optional {@code pause, quiet, eachSide}, and the
 * media file names {@code images}/{@code videos}/{@code sounds}: resource name to file), {@code
 * dailyPlans} (name to rounds; a round is a list of {@code [actionId, quantity]} or {@code
 * [actionId, quantity, easierActionId]}), {@code weeklyPlan} ({@code intensities}: the day plans
 * and a quantity percent for StartWeeklyPlan's count 0/1/2; {@code challenge}: the week's goal)
 * and {@code singlePlans} (one-shot plans: {@code id, type} (1 warm-up, 2 stretch, 3-6 physical
 * tests, 7 part trains), {@code name, title, detail, level, category} (SinglePlan.Category,
 * 1 parts), {@code icon, warmupStretch, rounds}, optional {@code unit}: every exercise's unit,
 * 2 for the physical tests, whose exercises are timed whatever their action counts in).
 */
final class ExercisePlansService {

    private static final long DAY = 24 * 3600;

    private static final class ActionDef {
        int id, category, level, unit;
        double energy;
        boolean pause;
        JSONObject json;
    }

    /** One exercise of a plan: action, quantity and the easier alternative (0 for none). */
    private static final class Move {
        final int action, quantity, alternative;

        Move(int action, int quantity, int alternative) {
            this.action = action;
            this.quantity = quantity;
            this.alternative = alternative;
        }
    }

    private static final class Day {
        long id, firstExerciseId;
        int index;
        List<List<Move>> rounds;
        /** When its workout was uploaded (seconds), 0 while open. */
        long doneAt;
    }

    private static final class Week {
        long id, start, end;
        int number, distance;
        final List<Day> days = new ArrayList<>();
    }

    /** An uploaded workout, physical test or run, by its remote id. */
    private static final class Done {
        long id, endTime;
        /** 0-2 workout types, TEST, RUN */
        int kind;
        long planId;
        Payload energy;
        UserRecord[] records = new UserRecord[0];
        int score, distance, shares, power;
        String photoKey = "", title = "", description = "";
    }

    private static final int TEST = 10;
    private static final int RUN = 11;

    private static final class User {
        SyncRequest2 test;
        final List<Week> weeks = new ArrayList<>();
        final Map<Long, Done> done = new LinkedHashMap<>();
        final Map<Long, Value> measurements = new LinkedHashMap<>();
        final Map<Long, Item> bodyRecords = new LinkedHashMap<>();
        final Map<Long, Label> foodRecords = new LinkedHashMap<>();
    }

    private final MediaServer media;
    private final int version;
    private final Map<Integer, ActionDef> actions = new LinkedHashMap<>();
    private final Map<String, List<List<Move>>> dailyPlans = new LinkedHashMap<>();
    private final JSONObject weeklyPlan;
    private final JSONArray singlePlans;
    private final Map<String, User> users = new HashMap<>();
    private long lastId = 100000;

    ExercisePlansService() throws IOException {
        media = new MediaServer();
        JSONObject data = JSON.parseObject(read("plans.json"));
        version = data.getIntValue("version");
        for (Object o : data.getJSONArray("actions")) {
            JSONObject json = (JSONObject) o;
            ActionDef a = new ActionDef();
            a.id = json.getIntValue("id");
            a.category = json.getIntValue("category");
            a.level = json.getIntValue("level");
            a.unit = json.getIntValue("unit");
            a.energy = json.getDoubleValue("energy");
            a.pause = json.getBooleanValue("pause");
            a.json = json;
            actions.put(a.id, a);
        }
        JSONObject plans = data.getJSONObject("dailyPlans");
        for (String name : plans.keySet()) {
            dailyPlans.put(name, rounds(plans.getJSONArray(name), 100));
        }
        weeklyPlan = data.getJSONObject("weeklyPlan");
        singlePlans = data.getJSONArray("singlePlans");
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = ExercisePlansService.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The rounds of a plan in the data file, quantities scaled to percent. */
    private static List<List<Move>> rounds(JSONArray json, int percent) {
        List<List<Move>> rounds = new ArrayList<>();
        for (Object r : json) {
            List<Move> round = new ArrayList<>();
            for (Object e : (JSONArray) r) {
                JSONArray m = (JSONArray) e;
                round.add(new Move(m.getIntValue(0), Math.max(1, Math.round(m.getIntValue(1) * percent / 100f)),
                        m.size() > 2 ? m.getIntValue(2) : 0));
            }
            rounds.add(round);
        }
        return rounds;
    }

    int mediaPort() {
        return media.port();
    }

    ServerServiceDefinition definition() {
        return new Handlers("RPC.ExercisePlans", this)
                .on(ExercisePlansGrpc.getInitialData2, this::getInitialData2)
                .on(ExercisePlansGrpc.getActions, this::getActions)
                .on(ExercisePlansGrpc.getOneshotPlans, this::getOneshotPlans)
                .on(ExercisePlansGrpc.getDailyPlan, this::getDailyPlan)
                .on(ExercisePlansGrpc.startWeeklyPlan, this::startWeeklyPlan)
                .on(ExercisePlansGrpc.uploadPhysicalTestResult, this::uploadPhysicalTestResult)
                .on(ExercisePlansGrpc.calculateEnergy, this::calculateEnergy)
                .on(ExercisePlansGrpc.uploadWorkout, this::uploadWorkout)
                .on(ExercisePlansGrpc.updateActivity, this::updateActivity)
                .on(ExercisePlansGrpc.uploadWorkoutStretch, this::uploadWorkoutStretch)
                .on(ExercisePlansGrpc.getShareDescription, this::getShareDescription)
                .on(ExercisePlansGrpc.share, this::share)
                .on(ExercisePlansGrpc.getPoint, this::getPoint)
                .on(ExercisePlansGrpc.getDailyEnergy, this::getDailyEnergy)
                .on(ExercisePlansGrpc.getEnergyConversion, this::getEnergyConversion)
                .on(ExercisePlansGrpc.getPersonalRunningTargetSettings, this::getPersonalRunningTargetSettings)
                .on(ExercisePlansGrpc.getActionRecord, this::getActionRecord)
                .on(ExercisePlansGrpc.getOneshotPlanRecord, this::getOneshotPlanRecord)
                .on(ExercisePlansGrpc.resetUserData, this::resetUserData)
                .on(ExercisePlansGrpc.uploadRunning, this::uploadRunning)
                .on(ExercisePlansGrpc.uploadRunningImg, this::uploadRunningImg)
                .on(ExercisePlansGrpc.updateMeasurements, this::updateMeasurements)
                .on(ExercisePlansGrpc.getMeasurements, this::getMeasurements)
                .on(ExercisePlansGrpc.removeMeasurements, this::removeMeasurements)
                .on(ExercisePlansGrpc.updateCalipersBodyFat, this::updateCalipersBodyFat)
                .on(ExercisePlansGrpc.removeCalipersBodyFats, this::removeCalipersBodyFats)
                .on(ExercisePlansGrpc.uploadBodyRecord, this::uploadBodyRecord)
                .on(ExercisePlansGrpc.getBodyRecord, this::getBodyRecord)
                .on(ExercisePlansGrpc.removeBodyRecords, this::removeBodyRecords)
                .on(ExercisePlansGrpc.uploadFoodRecord, this::uploadFoodRecord)
                .on(ExercisePlansGrpc.getFoodRecord, this::getFoodRecord)
                .on(ExercisePlansGrpc.removeFoodRecords, this::removeFoodRecords)
                .build();
    }

    // ---- state helpers

    private User user() {
        String token = Handlers.TOKEN.get();
        User user = users.get(token);
        if (user == null) {
            user = new User();
            users.put(token, user);
        }
        return user;
    }

    /** A user who has taken the test and started week 1 at intensity 1 (for tests). */
    synchronized void giveWeek(String token) {
        User user = users.computeIfAbsent(token, t -> new User());
        if (user.test == null) {
            user.test = new SyncRequest2();
            user.test.level = 2;
        }
        if (currentDay(user) == null) {
            startWeek(user, 1, 0);
        }
    }

    /** Days pass for the user of this session token: its weeks and uploads move back that far. */
    synchronized void daysPass(String token, int days) {
        User user = users.get(token);
        for (Week week : user.weeks) {
            week.start -= days * DAY;
            week.end -= days * DAY;
            for (Day day : week.days) {
                day.doneAt -= day.doneAt == 0 ? 0 : days * DAY;
            }
        }
        for (Done done : user.done.values()) {
            done.endTime -= days * DAY;
        }
    }

    private long nextId() {
        return ++lastId;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static com.google.protobuf.nano.Timestamp time(long seconds) {
        com.google.protobuf.nano.Timestamp t = new com.google.protobuf.nano.Timestamp();
        t.seconds = seconds;
        return t;
    }

    private static long nextMidnight(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    private static Week lastWeek(User user) {
        return user.weeks.isEmpty() ? null : user.weeks.get(user.weeks.size() - 1);
    }

    private static boolean over(Week week) {
        return week.days.get(week.days.size() - 1).doneAt != 0 || now() >= week.end;
    }

    /** The first open day of the running week, or null. */
    private static Day currentDay(User user) {
        Week week = lastWeek(user);
        if (week == null || over(week)) {
            return null;
        }
        for (Day day : week.days) {
            if (day.doneAt == 0) {
                return day;
            }
        }
        return null;
    }

    private static long unlockTime(Week week, Day day) {
        return day.index == 0 ? week.start : nextMidnight(week.days.get(day.index - 1).doneAt);
    }

    private Week startWeek(User user, int count, int distance) {
        JSONArray intensities = weeklyPlan.getJSONArray("intensities");
        JSONObject intensity = intensities.getJSONObject(Math.max(0, Math.min(count, intensities.size() - 1)));
        Week last = lastWeek(user);
        Week week = new Week();
        week.id = nextId();
        week.number = last == null ? 1 : last.number + 1;
        week.start = now();
        week.end = week.start + 7 * DAY;
        week.distance = distance;
        JSONArray names = intensity.getJSONArray("days");
        for (int i = 0; i < names.size(); i++) {
            Day day = new Day();
            day.id = nextId();
            day.index = i;
            day.rounds = scaled(dailyPlans.get(names.getString(i)), intensity.getIntValue("percent"));
            int exercises = 0;
            for (List<Move> round : day.rounds) {
                exercises += round.size();
            }
            day.firstExerciseId = lastId + 1;
            lastId += exercises;
            week.days.add(day);
        }
        user.weeks.add(week);
        return week;
    }

    private static List<List<Move>> scaled(List<List<Move>> rounds, int percent) {
        List<List<Move>> scaled = new ArrayList<>();
        for (List<Move> round : rounds) {
            List<Move> r = new ArrayList<>();
            for (Move m : round) {
                r.add(new Move(m.action, Math.max(1, Math.round(m.quantity * percent / 100f)), m.alternative));
            }
            scaled.add(r);
        }
        return scaled;
    }

    // ---- energy

    /** Energy by Action.Category of planned quantities, plus the warm-up as aerobic energy. */
    private Payload energy(int warmUpTime, UserRecord[] records) {
        double[] parts = new double[7];
        parts[5] += warmUpTime * 0.1;
        for (UserRecord record : records) {
            ActionDef a = actions.get(record.exercise == null ? 0 : record.exercise.actionId);
            if (a != null && !a.pause && a.category < parts.length) {
                parts[a.category] += a.energy * record.exercise.quantity;
            }
        }
        Payload p = new Payload();
        p.energyLower = (int) Math.round(parts[1]);
        p.energyUpper = (int) Math.round(parts[2]);
        p.energyCore = (int) Math.round(parts[3]);
        p.energyWhole = (int) Math.round(parts[4]);
        p.energyOxygen = (int) Math.round(parts[5]);
        p.energyFlexibility = (int) Math.round(parts[6]);
        p.energyTotal = p.energyLower + p.energyUpper + p.energyCore + p.energyWhole + p.energyOxygen
                + p.energyFlexibility;
        return p;
    }

    private int estimateEnergy(List<List<Move>> rounds) {
        List<UserRecord> records = new ArrayList<>();
        for (List<Move> round : rounds) {
            for (Move m : round) {
                UserRecord r = new UserRecord();
                r.exercise = new UserInfo();
                r.exercise.actionId = m.action;
                r.exercise.quantity = m.quantity;
                records.add(r);
            }
        }
        return energy(0, records.toArray(new UserRecord[0])).energyTotal;
    }

    /** Seconds: timed exercises and rests as given, 3 s a repeat, 5 s of count-in an exercise. */
    private int estimateDuration(List<List<Move>> rounds) {
        int seconds = 0;
        for (List<Move> round : rounds) {
            for (Move m : round) {
                ActionDef a = actions.get(m.action);
                seconds += (a.unit == 2 ? m.quantity : m.quantity * 3) + (a.pause ? 0 : 5);
            }
        }
        return seconds;
    }

    private int energyBetween(User user, long from, long to) {
        int energy = 0;
        for (Done d : user.done.values()) {
            if (d.energy != null && d.endTime >= from && d.endTime < to) {
                energy += d.energy.energyTotal;
            }
        }
        return energy;
    }

    // ---- messages

    private ActionData actionData(ActionDef a) {
        ActionData d = new ActionData();
        d.id = a.id;
        d.name = a.json.getString("name");
        d.alias = a.json.getString("alias");
        d.aliases = a.json.getJSONArray("aliases").toArray(new String[0]);
        d.category = a.category;
        d.level = a.level;
        d.unit = a.unit;
        d.isPause = a.pause;
        d.isQuiet = a.json.getBooleanValue("quiet");
        d.eitherSideOnce = a.json.getBooleanValue("eachSide");
        d.sortingValue = a.pause ? 0 : a.id;
        d.createTime = time(0);
        d.updateTime = time(version);
        List<ResourceData> resources = new ArrayList<>();
        String[] kinds = {"images", "videos", "sounds"};
        for (int type = 1; type <= 3; type++) {
            JSONObject files = a.json.getJSONObject(kinds[type - 1]);
            for (String name : files.keySet()) {
                ResourceData r = new ResourceData();
                r.type = type;
                r.name = name;
                r.url = media.url(files.getString(name));
                r.size = media.size(files.getString(name));
                r.createTime = time(0);
                r.updateTime = time(version);
                resources.add(r);
            }
        }
        d.resources = resources.toArray(new ResourceData[0]);
        return d;
    }

    private ActionData[] allActions() {
        List<ActionData> list = new ArrayList<>();
        for (ActionDef a : actions.values()) {
            list.add(actionData(a));
        }
        return list.toArray(new ActionData[0]);
    }

    private static UserInfo exercise(long remoteId, int round, int sequence, Move m, int unit) {
        UserInfo e = new UserInfo();
        e.id = remoteId;
        e.actionId = m.action;
        e.quantity = m.quantity;
        e.round = round;
        e.sequence = sequence;
        e.unit = unit;
        return e;
    }

    private DailyPlanData dailyPlan(User user, Week week, Day day) {
        DailyPlanData d = new DailyPlanData();
        d.id = day.id;
        d.weeklyPlan = new DailyPlanData.WeeklyPlanData();
        d.weeklyPlan.id = week.id;
        d.weeklyPlan.week = week.number;
        d.weeklyPlan.numOfDays = week.days.size();
        d.weeklyPlan.startDate = time(week.start);
        d.weeklyPlan.endDate = time(week.end);
        d.day = day.index + 1;
        d.estimateEnergy = estimateEnergy(day.rounds);
        d.estimateDuration = estimateDuration(day.rounds);
        d.lastDayInWeek = day.index == week.days.size() - 1;
        d.unlockTime = time(unlockTime(week, day));
        // the actions seen before: every day handed out earlier
        Set<Integer> seen = new LinkedHashSet<>();
        for (Week w : user.weeks) {
            for (Day earlier : w.days) {
                if (earlier.id < day.id) {
                    for (List<Move> round : earlier.rounds) {
                        for (Move m : round) {
                            seen.add(m.action);
                        }
                    }
                }
            }
        }
        List<PreviewData> previews = new ArrayList<>();
        List<PlanExerciseData> exercises = new ArrayList<>();
        Set<Integer> download = new LinkedHashSet<>();
        long remoteId = day.firstExerciseId;
        for (int r = 0; r < day.rounds.size(); r++) {
            List<Move> round = day.rounds.get(r);
            for (int s = 0; s < round.size(); s++) {
                Move m = round.get(s);
                ActionDef a = actions.get(m.action);
                PlanExerciseData e = new PlanExerciseData();
                e.exercise = exercise(remoteId++, r + 1, s + 1, m, a.unit);
                e.alternativeActionId = m.alternative;
                exercises.add(e);
                if (!a.pause && download.add(m.action)) {
                    PreviewData p = new PreviewData();
                    p.actionId = m.action;
                    p.isNew = !seen.contains(m.action);
                    previews.add(p);
                }
                if (m.alternative > 0) {
                    download.add(m.alternative);
                }
            }
        }
        // the app shows the highest sortingValue first
        for (int i = 0; i < previews.size(); i++) {
            previews.get(i).sortingValue = previews.size() - i;
        }
        d.previews = previews.toArray(new PreviewData[0]);
        d.exercises = exercises.toArray(new PlanExerciseData[0]);
        d.advanceDownloadActionIds = new int[download.size()];
        int i = 0;
        for (int id : download) {
            d.advanceDownloadActionIds[i++] = id;
        }
        return d;
    }

    private Entry[] targets(User user, Week week) {
        int energy = 0;
        for (Day day : week.days) {
            energy += estimateEnergy(day.rounds);
        }
        List<Entry> targets = new ArrayList<>();
        targets.add(entry(1, energy * weeklyPlan.getJSONObject("challenge").getIntValue("energyPercent") / 100));
        targets.add(entry(2, week.days.size()));
        if (week.distance > 0) {
            targets.add(entry(3, week.distance));
        }
        return targets.toArray(new Entry[0]);
    }

    private static Entry entry(int type, int value) {
        Entry e = new Entry();
        e.type = type;
        e.value = value;
        return e;
    }

    /** The week's personal challenge: its goal from the data file, its progress from the user's uploads. */
    private Bundle3 challenge(User user, Week week) {
        JSONObject def = weeklyPlan.getJSONObject("challenge");
        Bundle3 b = new Bundle3();
        b.challenge = new DeviceInfo();
        b.challenge.id = "week-" + week.id;
        b.challenge.type = 0;
        b.challenge.title = def.getString("name");
        b.challenge.description = def.getString("description");
        b.challenge.logoUrl = media.url(def.getString("logo"));
        b.challenge.startTime = time(week.start);
        b.challenge.endTime = time(week.end);
        b.challenge.targets = targets(user, week);
        b.progress = new Config();
        b.progress.type1Value = energyBetween(user, week.start, week.end);
        long lastDone = 0;
        for (Day day : week.days) {
            if (day.doneAt != 0) {
                b.progress.type2Value++;
                lastDone = Math.max(lastDone, day.doneAt);
            }
        }
        for (Done d : user.done.values()) {
            if (d.kind == RUN && d.endTime >= week.start && d.endTime < week.end) {
                b.progress.type3Value += d.distance;
            }
        }
        boolean met = true;
        for (Entry target : b.challenge.targets) {
            int value = target.type == 1 ? b.progress.type1Value : target.type == 2 ? b.progress.type2Value : b.progress.type3Value;
            met &= value >= target.value;
        }
        if (over(week)) {
            b.challenge.status = 4;
            b.progress.finishType = met ? 2 : 1;
            b.progress.finishTime = time(lastDone == 0 ? week.end : Math.min(lastDone, week.end));
        } else {
            b.challenge.status = 1;
        }
        return b;
    }

    private Marker marker(JSONObject json) {
        Marker m = new Marker();
        m.id = json.getIntValue("id");
        m.type = json.getIntValue("type");
        m.name = json.getString("name");
        m.title = json.getString("title");
        m.detail = json.getString("detail");
        m.level = json.getIntValue("level");
        m.category = json.getIntValue("category");
        m.iconUrl = media.url(json.getString("icon"));
        m.sortingValue = m.id;
        m.warmupStretch = json.getIntValue("warmupStretch");
        m.createTime = time(0);
        m.updateTime = time(version);
        List<List<Move>> rounds = rounds(json.getJSONArray("rounds"), 100);
        m.duration = estimateDuration(rounds);
        List<UserInfo> exercises = new ArrayList<>();
        for (int r = 0; r < rounds.size(); r++) {
            for (int s = 0; s < rounds.get(r).size(); s++) {
                Move move = rounds.get(r).get(s);
                // stable remote ids: plan id, then position
                exercises.add(exercise(m.id * 100L + exercises.size() + 1, r + 1, s + 1, move,
                        json.containsKey("unit") ? json.getIntValue("unit") : actions.get(move.action).unit));
            }
        }
        m.exercises = exercises.toArray(new UserInfo[0]);
        return m;
    }

    // ---- catalogue

    private Envelope getInitialData2(BaseRequest request) {
        Envelope response = new Envelope();
        response.status = 1;
        response.body = new SyncRequest();
        response.body.footer = new Envelope2();
        response.body.footer.flags = version;
        response.body.footer.items = allActions();
        // download ahead: the actions of the first day plan
        Set<Integer> ids = new LinkedHashSet<>();
        for (List<Move> round : dailyPlans.values().iterator().next()) {
            for (Move m : round) {
                if (!actions.get(m.action).pause) {
                    ids.add(m.action);
                }
            }
        }
        response.body.indexes = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            response.body.indexes[i++] = id;
        }
        return response;
    }

    /** The actions newer than the version asked for: all of them, or none. */
    private Wrapper getActions(PlanQueryRequest request) {
        Wrapper response = new Wrapper();
        response.status = 1;
        response.payload = new Envelope2();
        response.payload.flags = version;
        response.payload.items = request.version < version ? allActions() : new ActionData[0];
        return response;
    }

    private ListMessage getOneshotPlans(PlanQueryRequest request) {
        ListMessage response = new ListMessage();
        response.status = 1;
        response.child = new ContainerMessage();
        response.child.type = version;
        List<Marker> plans = new ArrayList<>();
        if (request.version < version) {
            for (Object o : singlePlans) {
                plans.add(marker((JSONObject) o));
            }
        }
        response.child.items = plans.toArray(new Marker[0]);
        return response;
    }

    // ---- plans

    /** Answers dailyPlan only when the app's newest plan (request.id) is not the current day. */
    private DailyPlanResponse getDailyPlan(DailyPlanRequest request) {
        User user = user();
        DailyPlanResponse response = new DailyPlanResponse();
        if (user.test == null) {
            response.status = 3;
            response.message = "physical test needed";
            return response;
        }
        Day day = currentDay(user);
        if (day == null) {
            response.status = 2;
            response.message = "no weekly plan";
            return response;
        }
        Week week = lastWeek(user);
        response.status = 1;
        response.planInfo = time(now());
        if (day.id != request.id) {
            response.dailyPlan = dailyPlan(user, week, day);
        }
        List<Bundle3> challenges = new ArrayList<>();
        for (Week w : user.weeks) {
            challenges.add(challenge(user, w));
        }
        response.challenges = challenges.toArray(new Bundle3[0]);
        response.challenge = challenges.get(challenges.size() - 1);
        return response;
    }

    private ResponseEnvelope startWeeklyPlan(StartWeeklyPlanRequest request) {
        User user = user();
        ResponseEnvelope response = new ResponseEnvelope();
        Week last = lastWeek(user);
        if (user.test == null) {
            response.status = 3;
            response.message = "physical test needed";
        } else if (last != null && !over(last)) {
            response.status = 2;
            response.message = "week already started";
        } else if (last != null && last.days.get(last.days.size() - 1).doneAt != 0
                && nextMidnight(last.days.get(last.days.size() - 1).doneAt) > now()) {
            response.status = 4;
            response.message = "the next week starts tomorrow";
        } else {
            Week week = startWeek(user, request.count, request.distance);
            JSONObject def = weeklyPlan.getJSONObject("challenge");
            response.status = 1;
            response.payload = new DeviceInfo();
            response.payload.title = def.getString("name");
            response.payload.logoUrl = media.url(def.getString("logo"));
            response.payload.lossWeight = def.getIntValue("lossWeight");
            response.payload.targets = targets(user, week);
        }
        return response;
    }

    /**
     * Scores each tested action against one repeat per 2 s of its test time (5 = reached). With
     * flagged (the test skipped) only the questionnaire counts: every part rated 2.
     */
    private UploadPhysicalTestResultResponse uploadPhysicalTestResult(StatsRequest request) {
        User user = user();
        Map<Integer, Integer> testTime = new HashMap<>();
        for (Object o : singlePlans) {
            JSONObject plan = (JSONObject) o;
            if (plan.getIntValue("id") == request.version) {
                for (List<Move> round : rounds(plan.getJSONArray("rounds"), 100)) {
                    for (Move m : round) {
                        testTime.put(m.action, m.quantity);
                    }
                }
            }
        }
        // ratings by range type: 1 upper (category 2), 2 lower (1), 3 core (3)
        int[] sum = new int[4];
        int[] n = new int[4];
        double ratio = 0;
        for (IntPairMessage item : request.flagged ? new IntPairMessage[0] : request.items) {
            ActionDef a = actions.get(item.minValue);
            Integer seconds = testTime.get(item.minValue);
            if (a == null || seconds == null) {
                continue;
            }
            double r = Math.min(1.0, item.maxValue / (seconds / 2.0));
            ratio += r;
            int type = a.category == 2 ? 1 : a.category == 1 ? 2 : 3;
            sum[type] += Math.max(1, (int) Math.round(r * 5));
            n[type]++;
        }
        int tested = n[1] + n[2] + n[3];
        int score = tested == 0 ? 40 : (int) Math.round(ratio / tested * 100);
        SyncRequest2 result = new SyncRequest2();
        List<Range> ranges = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            Range range = new Range();
            range.type = type;
            range.extent = new IntRange();
            range.extent.first = n[type] == 0 ? 2 : sum[type] / n[type];
            range.count = Math.min(5, range.extent.first + 1);
            ranges.add(range);
        }
        result.ranges = ranges.toArray(new Range[0]);
        result.header = new IntRange();
        result.header.first = score;
        result.header.second = Math.max(1, Math.min(99, score));
        result.title = score >= 80 ? "运动达人" : score >= 50 ? "健身爱好者" : "健身新手";
        result.level = Math.max(1, Math.min(5, score / 20 + 1));
        result.kind = request.format;
        double metres = request.height / 1000.0;
        double bmi = metres == 0 ? 21 : request.quality / 1000.0 / (metres * metres);
        result.mode = bmi < 18.5 ? 1 : bmi < 24 ? 2 : bmi < 28 ? 3 : 4;
        result.tags = new String[]{"每周坚持完成训练计划", "训练后记得拉伸"};
        user.test = result;

        Done test = new Done();
        test.id = nextId();
        test.kind = TEST;
        test.endTime = now();
        test.score = score;
        test.title = "体能测试 " + score + " 分";
        test.description = result.title;
        user.done.put(test.id, test);

        UploadPhysicalTestResultResponse response = new UploadPhysicalTestResultResponse();
        response.status = 1;
        response.result = result;
        response.testRecord = new UploadPhysicalTestResultResponse.TestRecord();
        response.testRecord.id = test.id;
        return response;
    }

    // ---- workouts

    private CalculateEnergyResponse calculateEnergy(CalculateEnergyRequest request) {
        CalculateEnergyResponse response = new CalculateEnergyResponse();
        response.status = 1;
        response.payload = energy(request.warmUpTime, request.records);
        return response;
    }

    /**
     * Type 0 finishes the day planId of the running week (status 3 for a plan not handed out);
     * a workout sent again (same type, plan and end time, or a day already done) answers 2 with
     * its first remote id.
     */
    private UploadWorkoutResponse uploadWorkout(UploadWorkoutRequest request) {
        User user = user();
        UploadWorkoutResponse response = new UploadWorkoutResponse();
        long endTime = request.activity != null && request.activity.endTime != null
                ? request.activity.endTime.seconds : now();
        Day day = null;
        Week dayWeek = null;
        if (request.type == 0) {
            for (Week w : user.weeks) {
                for (Day d : w.days) {
                    if (d.id == request.planId) {
                        day = d;
                        dayWeek = w;
                    }
                }
            }
            if (day == null) {
                response.status = 3;
                response.message = "no such daily plan";
                return response;
            }
        }
        for (Done d : user.done.values()) {
            if (d.kind == request.type && d.planId == request.planId
                    && (d.endTime == endTime || request.type == 0)) {
                response.status = 2;
                response.remoteId = d.id;
                response.energy = d.energy;
                return response;
            }
        }
        Done done = new Done();
        done.id = nextId();
        done.kind = request.type;
        done.planId = request.planId;
        done.endTime = endTime;
        CalculateEnergyRequest energy = request.energyRequest == null ? new CalculateEnergyRequest() : request.energyRequest;
        done.records = energy.records;
        done.energy = energy(energy.warmUpTime, energy.records);
        if (day != null) {
            day.doneAt = Math.max(endTime, unlockTime(dayWeek, day));
            if (day.index == dayWeek.days.size() - 1) {
                // the week ends with the day of its last workout; later uploads count for the next
                dayWeek.end = Math.min(dayWeek.end, nextMidnight(day.doneAt));
            }
            done.title = "第" + dayWeek.number + "周 第" + (day.index + 1) + "天 训练完成";
        } else {
            done.title = request.type == 1 ? "完成一次专项训练" : "完成一次单项挑战";
        }
        done.description = "消耗能量 " + done.energy.energyTotal;
        user.done.put(done.id, done);
        response.status = 1;
        response.remoteId = done.id;
        response.energy = done.energy;
        return response;
    }

    /** ref.id is the workout's remote id; a photo key becomes its URL. */
    private UpdateActivityResponse updateActivity(Record3 request) {
        UpdateActivityResponse response = new UpdateActivityResponse();
        Done done = request.ref == null ? null : user().done.get(request.ref.id);
        if (done == null || done.kind > 2) {
            response.status = 2;
            response.message = "no such workout";
            return response;
        }
        if (!request.photoUrl.isEmpty()) {
            done.photoKey = request.photoUrl;
        }
        response.status = 1;
        response.photoUrl = done.photoKey.isEmpty() ? "" : media.url(done.photoKey);
        return response;
    }

    /** A stretch after an uploaded workout gains a power point per 10 s. */
    private PowerResult uploadWorkoutStretch(StretchUploadRequest request) {
        PowerResult response = new PowerResult();
        Done done = user().done.get(request.workoutID);
        if (done == null || done.kind > 2) {
            response.status = 2;
            response.message = "no such workout";
            return response;
        }
        done.power += request.stretchTime / 10;
        response.status = 1;
        response.gainedPower = request.stretchTime / 10;
        return response;
    }

    // ---- sharing and points

    private AddressRecord getShareDescription(DeviceReport request) {
        AddressRecord response = new AddressRecord();
        Done done = user().done.get(request.sequence);
        if (done == null) {
            response.status = 2;
            response.message = "no such record";
            return response;
        }
        response.status = 1;
        response.address = new PostalAddress();
        response.address.street = done.title;
        response.address.city = done.description;
        response.address.country = done.photoKey.isEmpty() ? media.url("share_" + done.kind + ".png") : media.url(done.photoKey);
        response.address.region = media.shareLink(done.id);
        response.address.status = done.shares;
        return response;
    }

    private ClientNotice share(DeviceReport request) {
        ClientNotice response = new ClientNotice();
        Done done = user().done.get(request.sequence);
        if (done == null) {
            response.status = 2;
            response.message = "no such record";
            return response;
        }
        done.shares++;
        response.status = 1;
        return response;
    }

    /** Power points: the energy of every workout and run, and the stretches' power. */
    private Sample getPoint(BaseRequest request) {
        Sample response = new Sample();
        response.status = 1;
        for (Done d : user().done.values()) {
            response.size += (d.energy == null ? 0 : d.energy.energyTotal) + d.power;
        }
        return response;
    }

    /** kind days of energy, today first. */
    private DailyEnergyResponse getDailyEnergy(MeasurementsRequest request) {
        User user = user();
        DailyEnergyResponse response = new DailyEnergyResponse();
        response.status = 1;
        response.payload = new DailyEnergy[Math.max(0, request.kind)];
        long dayEnd = nextMidnight(now());
        for (int i = 0; i < response.payload.length; i++) {
            response.payload[i] = new DailyEnergy();
            response.payload[i].energy = energyBetween(user, dayEnd - (i + 1) * DAY, dayEnd - i * DAY);
        }
        return response;
    }

    /** An energy point is a kilocalorie, about 15 s of brisk walking: total = seconds, pageIndex = kcal. */
    private ListResult getEnergyConversion(CountResponse request) {
        ListResult response = new ListResult();
        response.status = 1;
        response.page = new Paging();
        response.page.total = request.count * 15;
        response.page.pageIndex = request.count;
        return response;
    }

    /** Base distances (m) by level; the user's level follows the test's health type. */
    private WrapperMessage getPersonalRunningTargetSettings(BaseRequest request) {
        User user = user();
        WrapperMessage response = new WrapperMessage();
        response.code = 1;
        response.payload = new CompositeMessage();
        response.payload.version = user.test == null ? 1 : Math.max(0, Math.min(4, user.test.level - 1));
        response.payload.index = new HashMap<>();
        int[] metres = {3000, 5000, 8000, 10000, 15000};
        for (int i = 0; i < metres.length; i++) {
            response.payload.index.put(i, metres[i]);
        }
        response.payload.entries = new LabelCountMessage[]{
                rating("轻松", -100, -10), rating("适中", -10, 20), rating("挑战", 20, 1000)};
        response.payload.groups = new SessionLabel[]{
                effect("保持状态", 0, 5000), effect("燃脂减重", 5000, 10000), effect("提升心肺", 10000, 100000)};
        return response;
    }

    private static LabelCountMessage rating(String label, int min, int max) {
        LabelCountMessage m = new LabelCountMessage();
        m.label = label;
        m.minCount = min;
        m.maxCount = max;
        return m;
    }

    private static SessionLabel effect(String label, int min, int max) {
        SessionLabel m = new SessionLabel();
        m.label = label;
        m.priority = min;
        m.limit = max;
        return m;
    }

    /** For each action: the total done in uploaded workouts, and (mode 1) the best time per quantity of its single-action challenges. */
    private ActionRecordResponse getActionRecord(IntArrayMessage request) {
        User user = user();
        ActionRecordResponse response = new ActionRecordResponse();
        response.status = 1;
        response.records = new ActionRecordResponse.ActionRecord[request.values.length];
        for (int i = 0; i < request.values.length; i++) {
            ActionRecordResponse.ActionRecord record = new ActionRecordResponse.ActionRecord();
            Map<Integer, Integer> best = new LinkedHashMap<>();
            for (Done d : user.done.values()) {
                for (UserRecord r : d.records) {
                    if (r.exercise == null || r.exercise.actionId != request.values[i]) {
                        continue;
                    }
                    record.total += r.exercise.quantity;
                    if (d.kind == 2) {
                        Integer time = best.get(r.exercise.quantity);
                        best.put(r.exercise.quantity, time == null ? r.time : Math.min(time, r.time));
                    }
                }
            }
            List<Stats> stats = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : best.entrySet()) {
                Stats s = new Stats();
                s.mode = 1;
                s.minValue = e.getKey();
                s.maxValue = e.getValue();
                stats.add(s);
            }
            record.stats = stats.toArray(new Stats[0]);
            response.records[i] = record;
        }
        return response;
    }

    /** Finished single-plan workouts: counts by plan name, and values by plan id. */
    private SettingsMessage getOneshotPlanRecord(OneshotPlanRecordRequest request) {
        User user = user();
        SettingsMessage response = new SettingsMessage();
        response.status = 1;
        response.counts = new HashMap<>();
        response.values = new HashMap<>();
        for (Object o : singlePlans) {
            JSONObject plan = (JSONObject) o;
            String name = plan.getString("name");
            if (plan.getIntValue("type") != request.type || !java.util.Arrays.asList(request.names).contains(name)) {
                continue;
            }
            long count = 0;
            for (Done d : user.done.values()) {
                if (d.kind == 1 && d.planId == plan.getIntValue("id")) {
                    count++;
                }
            }
            Counter counter = new Counter();
            counter.count = count;
            response.values.put(plan.getIntValue("id"), counter);
            response.counts.put(name, (int) (response.counts.getOrDefault(name, 0) + count));
        }
        return response;
    }

    private StatusDetailMessage resetUserData(BaseRequest request) {
        users.remove(Handlers.TOKEN.get());
        StatusDetailMessage response = new StatusDetailMessage();
        response.status = 1;
        return response;
    }

    // ---- running, body and food records: kept as sent, listed back

    /** A run sent again (same start time) answers 3 with its id; its energy is its kilocalories. */
    private RunningUploadResponse uploadRunning(CompositeMessage2 request) {
        User user = user();
        RunningUploadResponse response = new RunningUploadResponse();
        long start = request.extras == null ? 0 : request.extras.seconds;
        for (Done d : user.done.values()) {
            if (d.kind == RUN && d.planId == start) {
                response.status = 3;
                response.id = d.id;
                return response;
            }
        }
        Done run = new Done();
        run.id = nextId();
        run.kind = RUN;
        run.planId = start;
        run.endTime = start + request.limit;
        run.distance = request.offset;
        run.energy = new Payload();
        run.energy.energyTotal = request.count;
        run.energy.energyOxygen = request.count;
        run.title = String.format("跑步 %.2f 公里", request.offset / 1000f);
        run.description = "消耗能量 " + request.count;
        user.done.put(run.id, run);
        response.status = 1;
        response.id = run.id;
        response.energy = new RunningUploadResponse.Energy();
        response.energy.value = request.count;
        return response;
    }

    private UploadRunningImgResponse uploadRunningImg(TimestampedText request) {
        UploadRunningImgResponse response = new UploadRunningImgResponse();
        Done run = user().done.get(request.timestamp);
        if (run == null || run.kind != RUN) {
            response.status = 2;
            response.message = "no such run";
            return response;
        }
        run.photoKey = request.text;
        response.status = 1;
        response.payload = media.url(request.text);
        return response;
    }

    private UpdateMeasurementsResponse updateMeasurements(ValueList request) {
        User user = user();
        UpdateMeasurementsResponse response = new UpdateMeasurementsResponse();
        response.status = 1;
        response.payload = new long[request.values.length];
        for (int i = 0; i < request.values.length; i++) {
            response.payload[i] = nextId();
            user.measurements.put(response.payload[i], request.values[i]);
        }
        return response;
    }

    /** The measurements of the last kind days, body fat from calipers among them (type 9). */
    private Table getMeasurements(MeasurementsRequest request) {
        Table response = new Table();
        response.status = 1;
        response.entries = new HashMap<>();
        long from = now() - request.kind * DAY;
        for (Map.Entry<Long, Value> e : user().measurements.entrySet()) {
            if (e.getValue().createTime == null || e.getValue().createTime.seconds >= from) {
                response.entries.put(e.getKey(), e.getValue());
            }
        }
        return response;
    }

    private FlagNoteMessage removeMeasurements(Identifiers request) {
        User user = user();
        for (long id : request.values) {
            user.measurements.remove(id);
        }
        FlagNoteMessage response = new FlagNoteMessage();
        response.status = 1;
        return response;
    }

    /**
     * Body fat (a fraction) from the three skinfolds and the age, with the form's formula for
     * gender 0 and 1 (the message does not carry the gender). Readings no caliper gives answer 2.
     */
    private UpdateCalipersBodyFatResponse updateCalipersBodyFat(Wrapper2 request) {
        // the oneof has setters only
        Object measures;
        try {
            java.lang.reflect.Field field = Wrapper2.class.getDeclaredField("measures");
            field.setAccessible(true);
            measures = field.get(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int sum = 0;
        if (measures instanceof Wrapper2.Counts) {
            Wrapper2.Counts c = (Wrapper2.Counts) measures;
            sum = c.hits + c.misses + c.errors;
        } else if (measures instanceof Wrapper2.Sizes) {
            Wrapper2.Sizes s = (Wrapper2.Sizes) measures;
            sum = s.width + s.height + s.depth;
        }
        // a caliper reads 1-60 mm a site
        if (sum < 3 || sum > 180) {
            UpdateCalipersBodyFatResponse refused = new UpdateCalipersBodyFatResponse();
            refused.status = 2;
            refused.message = "skinfolds out of range";
            return refused;
        }
        long born = request.details == null ? now() : request.details.seconds;
        double age = (now() - born) / (365.0 * DAY);
        double density = 1.10938 - 0.0008267 * sum + 0.0000016 * sum * sum - 0.0002574 * age;
        Value value = new Value();
        value.type = 9;
        value.createTime = request.meta == null ? time(now()) : request.meta;
        value.setFloatValue((float) ((495 / density - 450) / 100));
        UpdateCalipersBodyFatResponse response = new UpdateCalipersBodyFatResponse();
        response.status = 1;
        response.id = nextId();
        response.value = value.getFloatValue();
        user().measurements.put(response.id, value);
        return response;
    }

    private ModeLabelMessage removeCalipersBodyFats(Identifiers request) {
        User user = user();
        for (long id : request.values) {
            user.measurements.remove(id);
        }
        ModeLabelMessage response = new ModeLabelMessage();
        response.status = 1;
        return response;
    }

    private UploadBodyRecordResponse uploadBodyRecord(Item request) {
        UploadBodyRecordResponse response = new UploadBodyRecordResponse();
        response.status = 1;
        response.payload = nextId();
        user().bodyRecords.put(response.payload, request);
        return response;
    }

    /** Page kind (from 1) of level records, newest first; names are the photos' URLs. */
    private BodyRecordResponse getBodyRecord(ValueMessage request) {
        BodyRecordResponse response = new BodyRecordResponse();
        response.status = 1;
        response.entries = new HashMap<>();
        for (Map.Entry<Long, Item> e : page(user().bodyRecords, request)) {
            Item item = new Item();
            item.name = e.getValue().name.startsWith("http") ? e.getValue().name : media.url(e.getValue().name);
            item.count = e.getValue().count;
            item.details = e.getValue().details;
            response.entries.put(e.getKey(), item);
        }
        return response;
    }

    private EnumTextMessage removeBodyRecords(Identifiers request) {
        User user = user();
        for (long id : request.values) {
            user.bodyRecords.remove(id);
        }
        EnumTextMessage response = new EnumTextMessage();
        response.status = 1;
        return response;
    }

    private UploadFoodRecordResponse uploadFoodRecord(Label request) {
        UploadFoodRecordResponse response = new UploadFoodRecordResponse();
        response.status = 1;
        response.payload = nextId();
        user().foodRecords.put(response.payload, request);
        return response;
    }

    private Catalog getFoodRecord(ValueMessage request) {
        Catalog response = new Catalog();
        response.status = 1;
        response.entries = new HashMap<>();
        for (Map.Entry<Long, Label> e : page(user().foodRecords, request)) {
            Label label = new Label();
            label.name = e.getValue().name.startsWith("http") ? e.getValue().name : media.url(e.getValue().name);
            label.kind = e.getValue().kind;
            label.text = e.getValue().text;
            label.detail = e.getValue().detail;
            response.entries.put(e.getKey(), label);
        }
        return response;
    }

    private LevelTagMessage removeFoodRecords(Identifiers request) {
        User user = user();
        for (long id : request.values) {
            user.foodRecords.remove(id);
        }
        LevelTagMessage response = new LevelTagMessage();
        response.status = 1;
        return response;
    }

    private static <T> List<Map.Entry<Long, T>> page(Map<Long, T> records, ValueMessage request) {
        List<Map.Entry<Long, T>> newestFirst = new ArrayList<>(records.entrySet());
        java.util.Collections.reverse(newestFirst);
        int from = Math.max(0, (request.kind - 1) * request.level);
        return newestFirst.subList(Math.min(from, newestFirst.size()), Math.min(from + request.level, newestFirst.size()));
    }
}
