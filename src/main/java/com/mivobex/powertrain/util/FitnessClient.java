/*
 * Wraps a gRPC exercise-plans service behind one shared client and a set of task classes, each of
 * which makes one remote call. A single FitnessClient is built when the class is initialized, from
 * the host and port in the current AppSettings, and getStub2 hands out its stub cast to
 * ExercisePlansStub. Every task extends the private BaseTask, whose createStub(int) routes through
 * getStub2, and its doRequest casts the stub field to ExercisePlansStub, builds or forwards a
 * request from the varargs parameters and calls one RPC. A status outside the accepted value
 * becomes an ApiError carrying that code and the server's text. Otherwise the task's result is a
 * field of the response, the whole response, or an empty string.
 */
package com.mivobex.powertrain.util;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.proto.Envelope2;
import com.mivobex.proto.Wrapper;
import com.mivobex.proto.ActionRecordResponse;
import com.mivobex.proto.AddressRecord;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.BodyRecordResponse;
import com.mivobex.proto.CalculateEnergyRequest;
import com.mivobex.proto.CalculateEnergyResponse;
import com.mivobex.proto.Payload;
import com.mivobex.proto.Catalog;
import com.mivobex.proto.ClientNotice;
import com.mivobex.proto.CompositeMessage;
import com.mivobex.proto.CompositeMessage2;
import com.mivobex.proto.CountResponse;
import com.mivobex.proto.DailyEnergy;
import com.mivobex.proto.DailyEnergyResponse;
import com.mivobex.proto.DailyPlanRequest;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.DeviceReport;
import com.mivobex.proto.EnumTextMessage;
import com.mivobex.proto.Envelope;
import com.mivobex.proto.ExercisePlansGrpc;
import com.mivobex.proto.ExercisePlansGrpc.ExercisePlansStub;
import com.mivobex.proto.FlagNoteMessage;
import com.mivobex.proto.Identifiers;
import com.mivobex.proto.IntArrayMessage;
import com.mivobex.proto.Item;
import com.mivobex.proto.Label;
import com.mivobex.proto.LevelTagMessage;
import com.mivobex.proto.ListMessage;
import com.mivobex.proto.ListResult;
import com.mivobex.proto.MeasurementsRequest;
import com.mivobex.proto.ModeLabelMessage;
import com.mivobex.proto.OneshotPlanRecordRequest;
import com.mivobex.proto.Paging;
import com.mivobex.proto.PlanQueryRequest;
import com.mivobex.proto.PostalAddress;
import com.mivobex.proto.PowerResult;
import com.mivobex.proto.StatusDetailMessage;
import com.mivobex.proto.ResponseEnvelope;
import com.mivobex.proto.DeviceInfo;
import com.mivobex.proto.RunningUploadResponse;
import com.mivobex.proto.Sample;
import com.mivobex.proto.SettingsMessage;
import com.mivobex.proto.StartWeeklyPlanRequest;
import com.mivobex.proto.StatsRequest;
import com.mivobex.proto.StretchUploadRequest;
import com.mivobex.proto.SyncRequest;
import com.mivobex.proto.Table;
import com.mivobex.proto.TimestampedText;
import com.mivobex.proto.Record3;
import com.mivobex.proto.UpdateActivityResponse;
import com.mivobex.proto.UpdateCalipersBodyFatResponse;
import com.mivobex.proto.UpdateMeasurementsResponse;
import com.mivobex.proto.UploadBodyRecordResponse;
import com.mivobex.proto.UploadFoodRecordResponse;
import com.mivobex.proto.UploadPhysicalTestResultResponse;
import com.mivobex.proto.UploadRunningImgResponse;
import com.mivobex.proto.UploadWorkoutRequest;
import com.mivobex.proto.UploadWorkoutResponse;
import com.mivobex.proto.Value;
import com.mivobex.proto.ValueList;
import com.mivobex.proto.ValueMessage;
import com.mivobex.proto.Wrapper2;
import com.mivobex.proto.WrapperMessage;

import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

import java.util.Map;

/**
 * Singleton client: the constructor is private, so INSTANCE is the only FitnessClient, and all
 * tasks share it through the static getStub2.
 */
public class FitnessClient extends GrpcClient {

    /**
     * Created eagerly, once per class initialization, so the first use of any task or of getStub2
     * triggers construction with the settings current at that moment.
     */
    private static final FitnessClient INSTANCE = new FitnessClient();
    private FitnessClient() {
        // fitnessHost and fitnessPort are read from AppSettings.getCurrent() only here. Because
        // INSTANCE is static final, this happens once, and settings changed later are not passed
        // to this constructor again.
        super(AppSettings.getCurrent().fitnessHost, AppSettings.getCurrent().fitnessPort);
    }

    @Override
    protected AbstractStub createStub(Channel channel) {
        // Delegates to newBlockingStub, so overriding that method changes the stub every task
        // receives. Whatever it returns must still be an ExercisePlansStub for the casts in
        // getStub2 and doRequest to succeed.
        return newBlockingStub(channel);
    }

    protected ExercisePlansStub newBlockingStub(Channel channel) {
        // The stub comes from ExercisePlansGrpc.newStub on the given channel. The tasks call
        // methods on it and use their return values directly as responses.
        return ExercisePlansGrpc.newStub(channel);
    }
    /**
     * The cast assumes the stub handed back by getStub was built by createStub above. Every task's
     * doRequest casts to ExercisePlansStub the same way, so if createStub starts returning another
     * stub type, all tasks fail with ClassCastException.
     */
    public static ExercisePlansStub getStub2(int msTimeout) {
        // msTimeout is forwarded unchanged to the inherited getStub, which decides how the timeout
        // is applied.
        return (ExercisePlansStub) INSTANCE.getStub(msTimeout);
    }

    /**
     * Forwards the caller's PlanQueryRequest to getActions and unwraps the Envelope2 payload of
     * the returned Wrapper. At least one argument is required, or params[0] throws
     * ArrayIndexOutOfBoundsException before any call. Extra arguments are ignored.
     */
    public static class FetchExerciseTask extends BaseTask<PlanQueryRequest, Envelope2> {
        public FetchExerciseTask(Callback<Envelope2> callback) {
            super(callback);
        }

        @Override
        protected Envelope2 doRequest(PlanQueryRequest... params)  throws Exception {
            Wrapper ie = ((ExercisePlansStub) stub).getActions(params[0]);
            // Status 1 is the only success code here. Any other value, such as 0 or 2, becomes an
            // ApiError with the server's message, and no payload reaches the callback.
            if (ie.status != 1) {
                throw new ApiError(ie.status, ie.message);
            }
            return ie.payload;
        }
    }

    /**
     * Takes no input. It sends a fresh, empty BaseRequest to getInitialData2 and returns the
     * response body, which is typed SyncRequest.
     */
    public static class FetchExerciseTask2 extends BaseTask<Void, SyncRequest> {
        public FetchExerciseTask2(Callback<SyncRequest> callback) {
            super(callback);
        }

        @Override
        protected SyncRequest doRequest(Void... params)  throws Exception {
            Envelope er = ((ExercisePlansStub) stub).getInitialData2(new BaseRequest());
            if (er.status != 1) {
                throw new ApiError(er.status, er.message);
            }
            return er.body;
        }
    }

    /**
     * params[0] becomes the id of a new DailyPlanRequest. The whole DailyPlanResponse is returned,
     * not one field of it, so the callback reads its data straight from the response.
     */
    public static class FetchExerciseHistoryTask extends BaseTask<Long, DailyPlanResponse> {
        public FetchExerciseHistoryTask(Callback<DailyPlanResponse> callback) {
            super(callback);
        }

        @Override
        protected DailyPlanResponse doRequest(Long... params)  throws Exception {
            DailyPlanRequest hir = new DailyPlanRequest();
            hir.id = params[0];
            DailyPlanResponse hr = ((ExercisePlansStub) stub).getDailyPlan(hir);
            if (hr.status != 1) {
                throw new ApiError(hr.status, hr.message);
            }
            return hr;
        }
    }

    /**
     * Passes the StartWeeklyPlanRequest straight to startWeeklyPlan and keeps only the envelope's
     * DeviceInfo payload.
     */
    public static class FetchPlanDeviceTask extends BaseTask<StartWeeklyPlanRequest,
            DeviceInfo> {
        public FetchPlanDeviceTask(Callback<DeviceInfo> callback) {
            super(callback);
        }

        @Override
        protected DeviceInfo doRequest(StartWeeklyPlanRequest... params)
                throws Exception {
            ResponseEnvelope envelope = ((ExercisePlansStub) stub).startWeeklyPlan(params[0]);
            if (envelope.status != 1) {
                throw new ApiError(envelope.status, envelope.message);
            }
            return envelope.payload;
        }
    }

    /**
     * Sends the DeviceReport to the share RPC. The result type is Void, so success shows only as a
     * null result and failure only as an ApiError.
     */
    public static class SignOutTask extends BaseTask<DeviceReport, Void> {
        public SignOutTask(Callback<Void> callback) {
            super(callback);
        }

        @Override
        protected Void doRequest(DeviceReport... params)  throws Exception {
            ClientNotice cr = ((ExercisePlansStub) stub).share(params[0]);
            if (cr.status != 1) {
                throw new ApiError(cr.status, cr.message);
            }
            return null;
        }
    }

    /**
     * Uploads a single Item through uploadBodyRecord and returns the response's Long payload. Only
     * params[0] is sent.
     */
    public static class UploadBodyDataTask extends BaseTask<Item, Long> {
        public UploadBodyDataTask(Callback<Long> callback) {
            super(callback);
        }

        @Override
        protected Long doRequest(Item... params)  throws Exception {
            UploadBodyRecordResponse ubrr = ((ExercisePlansStub) stub).uploadBodyRecord(params[0]);
            if (ubrr.status != 1) {
                throw new ApiError(ubrr.status, ubrr.message);
            }
            return ubrr.payload;
        }
    }

    /**
     * The whole UploadWorkoutResponse is returned, so the callback can tell status 1 from status 2
     * itself.
     */
    public static class UploadWorkoutTask extends BaseTask<UploadWorkoutRequest,UploadWorkoutResponse> {
        public UploadWorkoutTask(Callback<UploadWorkoutResponse> callback) {
            super(callback);
        }

        @Override
        protected UploadWorkoutResponse doRequest(UploadWorkoutRequest... params)  throws Exception {
            UploadWorkoutResponse rs = ((ExercisePlansStub) stub).uploadWorkout(params[0]);
            // status 2 is accepted as well as 1
            if(rs.status != 1 && rs.status != 2) {
                // Only statuses outside the set {1, 2}, for example 0 or 3, reach this throw. A
                // callback that receives the response therefore cannot assume its status is 1.
                throw new ApiError(rs.status, rs.message);
            }
            return rs;
        }
    }

    /**
     * Sends the stretch upload through uploadWorkoutStretch and returns the response whole. Here
     * only status 1 passes, while the workout upload also accepts 2.
     */
    public static class UploadStretchDataTask extends BaseTask<StretchUploadRequest, PowerResult> {
        public UploadStretchDataTask(Callback<PowerResult> callback) {
            super(callback);
        }

        @Override
        protected PowerResult doRequest(StretchUploadRequest... params) throws Exception {
            PowerResult pr = ((ExercisePlansStub) stub).uploadWorkoutStretch(params[0]);
            if(pr.status != 1) {
                throw new ApiError(pr.status, pr.message);
            }
            return pr;
        }
    }

    /**
     * The Label goes to uploadFoodRecord, and the response's Long payload becomes the result.
     */
    public static class SubmitFoodTask extends BaseTask<Label, Long> {
        public SubmitFoodTask(Callback<Long> callback) {
            super(callback);
        }

        @Override
        protected Long doRequest(Label... params)  throws Exception {
            UploadFoodRecordResponse ufrr = ((ExercisePlansStub) stub).uploadFoodRecord(params[0]);
            if (ufrr.status != 1) {
                throw new ApiError(ufrr.status, ufrr.message);
            }
            return ufrr.payload;
        }
    }

    /**
     * Forwards the CalculateEnergyRequest to calculateEnergy and unwraps its Payload.
     */
    public static class FetchEnergyTask extends BaseTask<CalculateEnergyRequest, Payload> {
        public FetchEnergyTask(Callback<Payload> callback) {
            super(callback);
        }

        @Override
        protected Payload doRequest(CalculateEnergyRequest... params) throws Exception {
            CalculateEnergyResponse ir = ((ExercisePlansStub) stub).calculateEnergy(params[0]);
            if (ir.status != 1) {
                throw new ApiError(ir.status, ir.message);
            }
            return ir.payload;
        }
    }

    /**
     * params[0] fills the count field of a CountResponse, which is used as the request to
     * getEnergyConversion. Only the page of the ListResult is returned.
     */
    public static class FetchHistoryTask extends BaseTask<Integer, Paging> {
        public FetchHistoryTask(Callback<Paging> callback) {
            super(callback);
        }

        @Override
        protected Paging doRequest(Integer... params)  throws Exception {
            CountResponse cr = new CountResponse();
            cr.count = params[0];
            ListResult lr = ((ExercisePlansStub) stub).getEnergyConversion(cr);
            if (lr.status != 1) {
                throw new ApiError(lr.status, lr.message);
            }
            return lr.page;
        }
    }

    /**
     * Needs two arguments: params[0] becomes kind and params[1] becomes level. For example,
     * execute-style arguments (3, 1) send kind 3 and level 1. With only one argument, reading
     * params[1] throws ArrayIndexOutOfBoundsException before the call.
     */
    public static class FetchRecordsTask extends BaseTask<Integer, Map<Long, Item>> {
        public FetchRecordsTask(Callback<Map<Long, Item>> callback) {
            super(callback);
        }

        @Override
        protected Map<Long, Item> doRequest(Integer... params)  throws Exception {
            ValueMessage vm = new ValueMessage();
            vm.kind = params[0];
            vm.level = params[1];
            BodyRecordResponse brr = ((ExercisePlansStub) stub).getBodyRecord(vm);
            if (brr.status != 1) {
                throw new ApiError(brr.status, brr.message);
            }
            return brr.entries;
        }
    }

    /**
     * Builds the same two-argument ValueMessage as FetchRecordsTask, but sends it to
     * getFoodRecord. It returns the Catalog's entries map, keyed by Long.
     */
    public static class FetchFoodsTask extends BaseTask<Integer, Map<Long, Label>> {
        public FetchFoodsTask(Callback<Map<Long, Label>> callback) {
            super(callback);
        }

        @Override
        protected Map<Long, Label> doRequest(Integer... params)  throws Exception {
            ValueMessage vm = new ValueMessage();
            vm.kind = params[0];
            vm.level = params[1];
            Catalog fr = ((ExercisePlansStub) stub).getFoodRecord(vm);
            if (fr.status != 1) {
                throw new ApiError(fr.status, fr.message);
            }
            return fr.entries;
        }
    }

    /**
     * Every argument is sent, not just the first. The varargs array itself is assigned to values,
     * so all passed Value objects go out in one updateMeasurements call, and a call with no
     * arguments sends an empty array.
     */
    public static class UpdateMeasurementsTask extends BaseTask<Value, long[]> {
        public UpdateMeasurementsTask(Callback<long[]> callback) {
            super(callback);
        }

        @Override
        protected long[] doRequest(Value... params)  throws Exception {
            ValueList valueList = new ValueList();
            valueList.values = params;
            UpdateMeasurementsResponse umr = ((ExercisePlansStub) stub).updateMeasurements(valueList);
            if (umr.status != 1) {
                throw new ApiError(umr.status, umr.message);
            }
            return umr.payload;
        }
    }

    /**
     * Forwards the Record3 to updateActivity and returns the full response after the status-1
     * check.
     */
    public static class UpdateActivityFactorTask extends BaseTask<Record3, UpdateActivityResponse> {
        public UpdateActivityFactorTask(Callback<UpdateActivityResponse> callback) {
            super(callback);
        }

        @Override
        protected UpdateActivityResponse doRequest(Record3... params)  throws Exception {
            UpdateActivityResponse ir = ((ExercisePlansStub) stub).updateActivity(params[0]);
            if (ir.status != 1) {
                throw new ApiError(ir.status, ir.message);
            }
            return ir;
        }
    }

    /**
     * Only params[0] is used, as the kind of a MeasurementsRequest. The result is the entries map
     * of the returned Table.
     */
    public static class FetchMeasurementsTask extends BaseTask<Integer, Map<Long, Value>> {
        public FetchMeasurementsTask(Callback<Map<Long, Value>> callback) {
            super(callback);
        }

        @Override
        protected Map<Long, Value> doRequest(Integer... params)  throws Exception {
            MeasurementsRequest mr = new MeasurementsRequest();
            mr.kind = params[0];
            Table mr2 = ((ExercisePlansStub) stub).getMeasurements(mr);
            if (mr2.status != 1) {
                throw new ApiError(mr2.status, mr2.message);
            }
            return mr2.entries;
        }
    }

    /**
     * Builds the same MeasurementsRequest shape as FetchMeasurementsTask, but asks getDailyEnergy
     * and returns its DailyEnergy array payload.
     */
    public static class FetchDailyEnergiesTask extends BaseTask<Integer, DailyEnergy[]> {
        public FetchDailyEnergiesTask(Callback<DailyEnergy[]> callback) {
            super(callback);
        }

        @Override
        protected DailyEnergy[] doRequest(Integer... params)  throws Exception {
            MeasurementsRequest mr = new MeasurementsRequest();
            mr.kind = params[0];

            DailyEnergyResponse der = ((ExercisePlansStub) stub).getDailyEnergy(mr);
            if (der.status != 1) {
                throw new ApiError(der.status, der.message);
            }
            return der.payload;
        }
    }

    /**
     * Forwards the request to getOneshotPlanRecord. The returned SettingsMessage carries the
     * status and is also the result.
     */
    public static class FetchConfigTask2 extends BaseTask<OneshotPlanRecordRequest, SettingsMessage> {
        public FetchConfigTask2(Callback<SettingsMessage> callback) {
            super(callback);
        }

        @Override
        protected SettingsMessage doRequest(OneshotPlanRecordRequest... params)  throws Exception {
            SettingsMessage dr2 = ((ExercisePlansStub) stub).getOneshotPlanRecord(params[0]);
            if (dr2.status != 1) {
                throw new ApiError(dr2.status, dr2.message);
            }
            return dr2;
        }
    }

    /**
     * The String arguments are never read; an empty BaseRequest goes to
     * getPersonalRunningTargetSettings. This response reports success through code rather than
     * status, and its CompositeMessage payload is the result.
     */
    public static class FetchTokenTask extends BaseTask<String, CompositeMessage> {
        public FetchTokenTask(Callback<CompositeMessage> callback) {
            super(callback);
        }

        @Override
        protected CompositeMessage doRequest(String... params)  throws Exception {
            BaseRequest br = new BaseRequest();
            WrapperMessage wm2m = ((ExercisePlansStub) stub).getPersonalRunningTargetSettings(br);
            if (wm2m.code != 1) {
                throw new ApiError(wm2m.code, wm2m.message);
            }
            return wm2m.payload;
        }
    }

    /**
     * Sends the IntArrayMessage to getActionRecord and returns the whole ActionRecordResponse.
     */
    public static class FetchSummaryTask extends BaseTask<IntArrayMessage, ActionRecordResponse> {
        public FetchSummaryTask(Callback<ActionRecordResponse> callback) {
            super(callback);
        }

        @Override
        protected ActionRecordResponse doRequest(IntArrayMessage... params)  throws Exception {
            ActionRecordResponse r2m = ((ExercisePlansStub) stub).getActionRecord(params[0]);
            if (r2m.status != 1) {
                throw new ApiError(r2m.status, r2m.message);
            }
            return r2m;
        }
    }

    /**
     * Forwards the CompositeMessage2 to uploadRunning and returns the full response, so the
     * callback can distinguish status 1 from status 3.
     */
    public static class FetchStatusTask extends BaseTask<CompositeMessage2, RunningUploadResponse> {
        public FetchStatusTask(Callback<RunningUploadResponse> callback) {
            super(callback);
        }

        @Override
        protected RunningUploadResponse doRequest(CompositeMessage2... params)  throws Exception {
            RunningUploadResponse rr = ((ExercisePlansStub) stub).uploadRunning(params[0]);
            // status 3 is accepted as well as 1
            if (rr.status != 1
                    && rr.status != 3) {
                // Statuses such as 0 or 2 land here. Status 3 passes the check just like 1, and is
                // returned rather than thrown.
                throw new ApiError(rr.status, rr.message);
            }
            return rr;
        }
    }

    /**
     * Builds a DeviceReport, the same request type SignOutTask sends to share, with flag fixed at
     * 1 and sequence taken from params[0]. It sends this to getShareDescription and returns only
     * the address field.
     */
    public static class FetchSessionTask extends BaseTask<Long, PostalAddress> {
        public FetchSessionTask(Callback<PostalAddress> callback) {
            super(callback);
        }

        @Override
        protected PostalAddress doRequest(Long... params)  throws Exception {
            DeviceReport deviceReport = new DeviceReport();
            deviceReport.flag = 1;
            deviceReport.sequence = params[0];
            AddressRecord recordSets = ((ExercisePlansStub) stub).getShareDescription(deviceReport);
            if (recordSets.status != 1) {
                throw new ApiError(recordSets.status, recordSets.message);
            }
            return recordSets.address;
        }
    }

    /**
     * Sends an empty BaseRequest to getPoint and returns the Sample's size field as the Long
     * result.
     */
    public static class FetchLatestIdTask extends BaseTask<Void, Long> {
        public FetchLatestIdTask(Callback<Long> callback) {
            super(callback);
        }

        @Override
        protected Long doRequest(Void... params) throws Exception {
            BaseRequest emptyReq = new BaseRequest();
            Sample sync = ((ExercisePlansStub) stub).getPoint(emptyReq);
            if (sync.status != 1) {
                throw new ApiError(sync.status, sync.message);
            }
            return sync.size;
        }
    }

    /**
     * Copies each Long argument into a long array in order; for example, arguments (5L, 9L) send
     * values {5, 9} to removeFoodRecords. A null element throws NullPointerException while
     * unboxing, before the call. No arguments sends an empty array. Success yields an empty
     * string.
     */
    public static class DeleteItemsTask extends BaseTask<Long, String> {
        public DeleteItemsTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(Long... params)  throws Exception {
            Identifiers identifiers = new Identifiers();
            long[] arr = new long[params.length];
            for (int i = 0; i < params.length; i++) {
                arr[i] = params[i];
            }
            identifiers.values = arr;
            LevelTagMessage mr2 = ((ExercisePlansStub) stub).removeFoodRecords(identifiers);
            if (mr2.status != 1) {
                throw new ApiError(mr2.status, mr2.message);
            }
            return "";
        }
    }

    /**
     * Uses the same id copy as DeleteItemsTask, but the ids go to removeBodyRecords, and the
     * EnumTextMessage status decides failure.
     */
    public static class RemoveItemsTask extends BaseTask<Long, String> {
        public RemoveItemsTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(Long... params)  throws Exception {
            Identifiers identifiers = new Identifiers();
            long[] arr = new long[params.length];
            for (int i = 0; i < params.length; i++) {
                arr[i] = params[i];
            }
            identifiers.values = arr;
            EnumTextMessage enumTextMessage = ((ExercisePlansStub) stub).removeBodyRecords(identifiers);
            if (enumTextMessage.status != 1) {
                throw new ApiError(enumTextMessage.status, enumTextMessage.message);
            }
            return "";
        }
    }

    /**
     * The ids built here are passed to removeMeasurements. As in the other id tasks, success
     * returns an empty string and a null id fails on unboxing.
     */
    public static class UpdateItemsTask extends BaseTask<Long, String> {
        public UpdateItemsTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(Long... params)  throws Exception {
            Identifiers identifiers = new Identifiers();
            long[] arr = new long[params.length];
            for (int i = 0; i < params.length; i++) {
                arr[i] = params[i];
            }
            identifiers.values = arr;
            FlagNoteMessage mr2 = ((ExercisePlansStub) stub).removeMeasurements(identifiers);
            if (mr2.status != 1) {
                throw new ApiError(mr2.status, mr2.message);
            }
            return "";
        }
    }

    /**
     * Sends the copied ids to removeCalipersBodyFats. The ModeLabelMessage status decides between
     * an empty-string result and an ApiError.
     */
    public static class ClearItemsTask extends BaseTask<Long, String> {
        public ClearItemsTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(Long... params)  throws Exception {
            Identifiers identifiers = new Identifiers();
            long[] arr = new long[params.length];
            for (int i = 0; i < params.length; i++) {
                arr[i] = params[i];
            }
            identifiers.values = arr;
            ModeLabelMessage mr = ((ExercisePlansStub) stub).removeCalipersBodyFats(identifiers);
            if (mr.status != 1) {
                throw new ApiError(mr.status, mr.message);
            }
            return "";
        }
    }

    /**
     * Uploads the TimestampedText through uploadRunningImg and returns the String payload of the
     * response.
     */
    public static class FetchMessageTask extends BaseTask<TimestampedText, String> {
        public FetchMessageTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(TimestampedText... params)  throws Exception {
            UploadRunningImgResponse ur = ((ExercisePlansStub) stub).uploadRunningImg(params[0]);
            if (ur.status != 1) {
                // The error text is the server message followed by the request's timestamp and
                // text in parentheses. For example, message "bad", timestamp 100 and text "a" give
                // "bad(100, a)".
                throw new ApiError(ur.status, ur.message + "(" + params[0].timestamp +
                        ", " + params[0].text + ")");
            }
            return ur.payload;
        }
    }

    /**
     * Sends an empty BaseRequest to resetUserData and returns an empty string when status is 1.
     */
    public static class ClearCacheTask extends BaseTask<Void, String> {
        public ClearCacheTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(Void... params)  throws Exception {
            BaseRequest br = new BaseRequest();
            StatusDetailMessage r2 = ((ExercisePlansStub) stub).resetUserData(br);
            if (r2.status != 1) {
                // This response carries its text in detail rather than message, so detail is what
                // the ApiError holds.
                throw new ApiError(r2.status, r2.detail);
            }
            return "";
        }
    }

    /**
     * Forwards the Wrapper2 unchanged to updateCalipersBodyFat and returns the whole response
     * after the status-1 check.
     */
    public static class FetchUserTask extends BaseTask<Wrapper2, UpdateCalipersBodyFatResponse> {
        public FetchUserTask(Callback<UpdateCalipersBodyFatResponse> callback) {
            super(callback);
        }

        @Override
        protected UpdateCalipersBodyFatResponse doRequest(Wrapper2... params)
                throws Exception {
            Wrapper2 crr = params[0];
            UpdateCalipersBodyFatResponse cr2 = ((ExercisePlansStub) stub).updateCalipersBodyFat(crr);
            if (cr2.status != 1) {
                throw new ApiError(cr2.status, cr2.message);
            }
            return cr2;
        }
    }

    /**
     * params[0] becomes the version of a new PlanQueryRequest, the same request type
     * FetchExerciseTask forwards, which is sent to getOneshotPlans. The whole ListMessage is
     * returned.
     */
    public static class FetchDeviceTask extends BaseTask<Integer, ListMessage> {
        public FetchDeviceTask(Callback<ListMessage> callback) {
            super(callback);
        }

        @Override
        protected ListMessage doRequest(Integer... params) throws Exception {
            PlanQueryRequest query = new PlanQueryRequest();
            query.version = params[0];
            ListMessage lm = ((ExercisePlansStub) stub).getOneshotPlans(query);
            if (lm.status != 1) {
                // The ApiError text is taken from label, since that is the field this check reads
                // from ListMessage.
                throw new ApiError(lm.status, lm.label);
            }
            return lm;
        }
    }

    /**
     * Sends the StatsRequest to uploadPhysicalTestResult and returns the full response when status
     * is 1.
     */
    public static class FetchSettingsTask extends BaseTask<StatsRequest, UploadPhysicalTestResultResponse> {
        public FetchSettingsTask(Callback<UploadPhysicalTestResultResponse> callback) {
            super(callback);
        }

        @Override
        protected UploadPhysicalTestResultResponse doRequest(StatsRequest... params) throws Exception {
            UploadPhysicalTestResultResponse ur = ((ExercisePlansStub) stub).uploadPhysicalTestResult(params[0]);
            if (ur.status != 1) {
                throw new ApiError(ur.status, ur.message);
            }
            return ur;
        }
    }

    /**
     * Common base for every task: each subclass only implements doRequest. createStub(int) goes
     * through getStub and then getStub2, so every task obtains its stub from the shared INSTANCE,
     * using the timeout the task machinery passes in.
     */
    private static abstract class BaseTask<Q, P> extends GrpcStubTask<Q, P> {
        public BaseTask(Callback<P> callback) {
            super(callback);
        }
        @Override
        protected AbstractStub createStub(int msTimeout) {
            // Calls this class's own getStub rather than GrpcClient's, so a subclass can override
            // getStub to supply a different ExercisePlansStub.
            return getStub(msTimeout);
        }
        protected ExercisePlansStub getStub(int msTimeout) {
            // Static call into the outer class: BaseTask holds no client of its own, and every
            // task uses the one INSTANCE.
            return FitnessClient.getStub2(msTimeout);
        }
    }
}
