/*
 * Client bindings for the gRPC service RPC.ExercisePlans, which carries protobuf nano messages.
 * Each static MethodDescriptor pairs a unary method's full name with two marshallers. Each
 * marshaller is built from an RpcMessageFactory whose integer index chooses the empty message
 * class that incoming bytes are parsed into. ExercisePlansStub, created by newStub, turns each of
 * its methods into a ClientCalls.blockingUnaryCall on its channel with the stub's current
 * CallOptions, so the calling thread waits for the reply. The indices written into the descriptors
 * and the cases in RpcMessageFactory.newInstance must stay in step, because the compiler cannot
 * check that a case builds the type its descriptor declares.
 */
package com.mivobex.proto;

import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Holds the descriptor table and the stub. All descriptors are static final, so they are built
 * once when the class initialises. Building one only creates its factories and never calls them,
 * so a wrong index passes initialisation and fails only when a message of that method is first
 * parsed.
 */
public class ExercisePlansGrpc {

    /**
     * generateFullMethodName joins service and method with a slash, giving
     * "RPC.ExercisePlans/Ping", the path the server routes on. Factory indices 0 and 1 yield
     * BaseRequest and BaseResponse when parsing. UNARY means exactly one request and one response
     * per call.
     */
    public static final MethodDescriptor<BaseRequest, BaseResponse> ping = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "Ping"),
            NanoUtils.marshaller(new RpcMessageFactory<>(0)),
            NanoUtils.marshaller(new RpcMessageFactory<>(1)));
    /**
     * Indices 2 and 3. It takes the same BaseRequest type as Ping but answers with Response, so
     * only the method name tells the server which reply to build.
     */
    public static final MethodDescriptor<BaseRequest, Response> getInitialData = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetInitialData"),
            NanoUtils.marshaller(new RpcMessageFactory<>(2)),
            NanoUtils.marshaller(new RpcMessageFactory<>(3)));
    /**
     * Indices 4 and 5. The stub method getInitialData2 sends a call through this descriptor and
     * returns the Envelope it parses.
     */
    public static final MethodDescriptor<BaseRequest, Envelope> getInitialData2 = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetInitialData2"),
            NanoUtils.marshaller(new RpcMessageFactory<>(4)),
            NanoUtils.marshaller(new RpcMessageFactory<>(5)));
    /**
     * Indices 6 and 7. PlanQueryRequest is also the request type of getOneshotPlans, whose reply
     * type differs.
     */
    public static final MethodDescriptor<PlanQueryRequest, Wrapper> getActions = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetActions"),
            NanoUtils.marshaller(new RpcMessageFactory<>(6)),
            NanoUtils.marshaller(new RpcMessageFactory<>(7)));
    /**
     * Indices 8 and 9. The request and response are each used by this method alone.
     */
    public static final MethodDescriptor<DailyPlanRequest, DailyPlanResponse> getDailyPlan = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetDailyPlan"),
            NanoUtils.marshaller(new RpcMessageFactory<>(8)),
            NanoUtils.marshaller(new RpcMessageFactory<>(9)));
    /**
     * Indices 10 and 11. It replies with ResponseEnvelope, a type distinct from the Envelope
     * returned by GetInitialData2.
     */
    public static final MethodDescriptor<StartWeeklyPlanRequest, ResponseEnvelope> startWeeklyPlan = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "StartWeeklyPlan"),
            NanoUtils.marshaller(new RpcMessageFactory<>(10)),
            NanoUtils.marshaller(new RpcMessageFactory<>(11)));
    /**
     * Indices 12 and 13. The full name resolves to "RPC.ExercisePlans/UploadWorkout".
     */
    public static final MethodDescriptor<UploadWorkoutRequest, UploadWorkoutResponse> uploadWorkout = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadWorkout"),
            NanoUtils.marshaller(new RpcMessageFactory<>(12)),
            NanoUtils.marshaller(new RpcMessageFactory<>(13)));
    /**
     * Indices 14 and 15. It takes the same PlanQueryRequest as GetActions but answers with
     * ListMessage.
     */
    public static final MethodDescriptor<PlanQueryRequest, ListMessage> getOneshotPlans = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetOneshotPlans"),
            NanoUtils.marshaller(new RpcMessageFactory<>(14)),
            NanoUtils.marshaller(new RpcMessageFactory<>(15)));
    /**
     * Indices 16 and 17. The request type is StatsRequest, while the response type is
     * UploadPhysicalTestResultResponse.
     */
    public static final MethodDescriptor<StatsRequest, UploadPhysicalTestResultResponse> uploadPhysicalTestResult = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadPhysicalTestResult"),
            NanoUtils.marshaller(new RpcMessageFactory<>(16)),
            NanoUtils.marshaller(new RpcMessageFactory<>(17)));
    /**
     * Indices 18 and 19. This is another BaseRequest method, and it replies with
     * StatusDetailMessage.
     */
    public static final MethodDescriptor<BaseRequest, StatusDetailMessage> resetUserData = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "ResetUserData"),
            NanoUtils.marshaller(new RpcMessageFactory<>(18)),
            NanoUtils.marshaller(new RpcMessageFactory<>(19)));
    /**
     * Indices 20 and 21. The generic order fixes BaseRequest as what is sent and Request as what
     * comes back, whatever the names suggest.
     */
    public static final MethodDescriptor<BaseRequest, Request> getActivities = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetActivities"),
            NanoUtils.marshaller(new RpcMessageFactory<>(20)),
            NanoUtils.marshaller(new RpcMessageFactory<>(21)));
    /**
     * Indices 22 and 23. Timestamp is the request type here and also for GetPhysicalTestReport and
     * GetRunning. WorkoutResponse is shared with GetWorkoutByAccessCode.
     */
    public static final MethodDescriptor<Timestamp, WorkoutResponse> getWorkout = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetWorkout"),
            NanoUtils.marshaller(new RpcMessageFactory<>(22)),
            NanoUtils.marshaller(new RpcMessageFactory<>(23)));
    /**
     * Indices 24 and 25. The request type is Record3.
     */
    public static final MethodDescriptor<Record3, UpdateActivityResponse> updateActivity = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UpdateActivity"),
            NanoUtils.marshaller(new RpcMessageFactory<>(24)),
            NanoUtils.marshaller(new RpcMessageFactory<>(25)));
    /**
     * Indices 26 and 27. It replies with PowerResult.
     */
    public static final MethodDescriptor<StretchUploadRequest, PowerResult> uploadWorkoutStretch = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadWorkoutStretch"),
            NanoUtils.marshaller(new RpcMessageFactory<>(26)),
            NanoUtils.marshaller(new RpcMessageFactory<>(27)));
    /**
     * Indices 28 and 29. The path is "RPC.ExercisePlans/CalculateEnergy".
     */
    public static final MethodDescriptor<CalculateEnergyRequest, CalculateEnergyResponse> calculateEnergy = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "CalculateEnergy"),
            NanoUtils.marshaller(new RpcMessageFactory<>(28)),
            NanoUtils.marshaller(new RpcMessageFactory<>(29)));
    /**
     * Indices 30 and 31. DeviceReport is the request type here and for GetShareDescription. This
     * method replies with ClientNotice.
     */
    public static final MethodDescriptor<DeviceReport, ClientNotice> share = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "Share"),
            NanoUtils.marshaller(new RpcMessageFactory<>(30)),
            NanoUtils.marshaller(new RpcMessageFactory<>(31)));
    /**
     * Indices 32 and 33. It takes the same DeviceReport as Share but replies with AddressRecord.
     */
    public static final MethodDescriptor<DeviceReport, AddressRecord> getShareDescription = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetShareDescription"),
            NanoUtils.marshaller(new RpcMessageFactory<>(32)),
            NanoUtils.marshaller(new RpcMessageFactory<>(33)));
    /**
     * Indices 34 and 35. It takes a Timestamp, and its SyncResponse reply type is shared with
     * GetPhysicalTestReportByAccessCode.
     */
    public static final MethodDescriptor<Timestamp, SyncResponse> getPhysicalTestReport = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetPhysicalTestReport"),
            NanoUtils.marshaller(new RpcMessageFactory<>(34)),
            NanoUtils.marshaller(new RpcMessageFactory<>(35)));
    /**
     * Indices 36 and 37. It takes a BaseRequest and replies with Sample.
     */
    public static final MethodDescriptor<BaseRequest, Sample> getPoint = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetPoint"),
            NanoUtils.marshaller(new RpcMessageFactory<>(36)),
            NanoUtils.marshaller(new RpcMessageFactory<>(37)));
    /**
     * Indices 38 and 39. It takes a BaseRequest and replies with Catalog2, which is not the
     * Catalog returned by GetFoodRecord.
     */
    public static final MethodDescriptor<BaseRequest, Catalog2> getPointHistory = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetPointHistory"),
            NanoUtils.marshaller(new RpcMessageFactory<>(38)),
            NanoUtils.marshaller(new RpcMessageFactory<>(39)));
    /**
     * Indices 40 and 41. It takes a BaseRequest and replies with RequestFlag.
     */
    public static final MethodDescriptor<BaseRequest, RequestFlag> skipPhysicalTest = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "SkipPhysicalTest"),
            NanoUtils.marshaller(new RpcMessageFactory<>(40)),
            NanoUtils.marshaller(new RpcMessageFactory<>(41)));
    /**
     * Indices 42 and 43. The request type is IntArrayMessage.
     */
    public static final MethodDescriptor<IntArrayMessage, ActionRecordResponse> getActionRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetActionRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(42)),
            NanoUtils.marshaller(new RpcMessageFactory<>(43)));
    /**
     * Indices 44 and 45. The request type is CompositeMessage2.
     */
    public static final MethodDescriptor<CompositeMessage2, RunningUploadResponse> uploadRunning = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadRunning"),
            NanoUtils.marshaller(new RpcMessageFactory<>(44)),
            NanoUtils.marshaller(new RpcMessageFactory<>(45)));
    /**
     * Indices 46 and 47. It takes a Timestamp, and its MemberRecord reply type is shared with
     * GetRunningByAccessCode.
     */
    public static final MethodDescriptor<Timestamp, MemberRecord> getRunning = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetRunning"),
            NanoUtils.marshaller(new RpcMessageFactory<>(46)),
            NanoUtils.marshaller(new RpcMessageFactory<>(47)));
    /**
     * Indices 48 and 49. It is keyed by AccessCodeRequest, like the other two ...ByAccessCode
     * methods.
     */
    public static final MethodDescriptor<AccessCodeRequest, MemberRecord> getRunningByAccessCode = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetRunningByAccessCode"),
            NanoUtils.marshaller(new RpcMessageFactory<>(48)),
            NanoUtils.marshaller(new RpcMessageFactory<>(49)));
    /**
     * Indices 50 and 51. The request type is TimestampedText.
     */
    public static final MethodDescriptor<TimestampedText, UploadRunningImgResponse> uploadRunningImg = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadRunningImg"),
            NanoUtils.marshaller(new RpcMessageFactory<>(50)),
            NanoUtils.marshaller(new RpcMessageFactory<>(51)));
    /**
     * Indices 52 and 53. It replies with SettingsMessage.
     */
    public static final MethodDescriptor<OneshotPlanRecordRequest, SettingsMessage> getOneshotPlanRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetOneshotPlanRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(52)),
            NanoUtils.marshaller(new RpcMessageFactory<>(53)));
    /**
     * Indices 54 and 55. The request type is ValueList.
     */
    public static final MethodDescriptor<ValueList, UpdateMeasurementsResponse> updateMeasurements = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UpdateMeasurements"),
            NanoUtils.marshaller(new RpcMessageFactory<>(54)),
            NanoUtils.marshaller(new RpcMessageFactory<>(55)));
    /**
     * Indices 56 and 57. The request type is Label.
     */
    public static final MethodDescriptor<Label, UploadFoodRecordResponse> uploadFoodRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadFoodRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(56)),
            NanoUtils.marshaller(new RpcMessageFactory<>(57)));
    /**
     * Indices 58 and 59. The request type is Item.
     */
    public static final MethodDescriptor<Item, UploadBodyRecordResponse> uploadBodyRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UploadBodyRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(58)),
            NanoUtils.marshaller(new RpcMessageFactory<>(59)));
    /**
     * Indices 60 and 61. MeasurementsRequest is also the request type of GetDailyEnergy. This
     * method replies with Table.
     */
    public static final MethodDescriptor<MeasurementsRequest, Table> getMeasurements = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetMeasurements"),
            NanoUtils.marshaller(new RpcMessageFactory<>(60)),
            NanoUtils.marshaller(new RpcMessageFactory<>(61)));
    /**
     * Indices 62 and 63. ValueMessage is also the request type of GetBodyRecord.
     */
    public static final MethodDescriptor<ValueMessage, Catalog> getFoodRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetFoodRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(62)),
            NanoUtils.marshaller(new RpcMessageFactory<>(63)));
    /**
     * Indices 64 and 65. It takes a ValueMessage and replies with BodyRecordResponse.
     */
    public static final MethodDescriptor<ValueMessage, BodyRecordResponse> getBodyRecord = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetBodyRecord"),
            NanoUtils.marshaller(new RpcMessageFactory<>(64)),
            NanoUtils.marshaller(new RpcMessageFactory<>(65)));
    /**
     * Indices 66 and 67. It takes the same MeasurementsRequest as GetMeasurements.
     */
    public static final MethodDescriptor<MeasurementsRequest, DailyEnergyResponse> getDailyEnergy = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetDailyEnergy"),
            NanoUtils.marshaller(new RpcMessageFactory<>(66)),
            NanoUtils.marshaller(new RpcMessageFactory<>(67)));
    /**
     * Indices 68 and 69. It sends a Counter and parses a Query as the reply.
     */
    public static final MethodDescriptor<Counter, Query> getFoodRecordDetails = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetFoodRecordDetails"),
            NanoUtils.marshaller(new RpcMessageFactory<>(68)),
            NanoUtils.marshaller(new RpcMessageFactory<>(69)));
    /**
     * Indices 70 and 71. The request type is Wrapper2.
     */
    public static final MethodDescriptor<Wrapper2, UpdateCalipersBodyFatResponse> updateCalipersBodyFat = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "UpdateCalipersBodyFat"),
            NanoUtils.marshaller(new RpcMessageFactory<>(70)),
            NanoUtils.marshaller(new RpcMessageFactory<>(71)));
    /**
     * Indices 72 and 73. It takes a BaseRequest and replies with StartWorkoutResponse.
     */
    public static final MethodDescriptor<BaseRequest, StartWorkoutResponse> startWorkout = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "StartWorkout"),
            NanoUtils.marshaller(new RpcMessageFactory<>(72)),
            NanoUtils.marshaller(new RpcMessageFactory<>(73)));
    /**
     * Indices 74 and 75. It returns the same WorkoutResponse type as GetWorkout but is looked up
     * by AccessCodeRequest.
     */
    public static final MethodDescriptor<AccessCodeRequest, WorkoutResponse> getWorkoutByAccessCode = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetWorkoutByAccessCode"),
            NanoUtils.marshaller(new RpcMessageFactory<>(74)),
            NanoUtils.marshaller(new RpcMessageFactory<>(75)));
    /**
     * Indices 76 and 77. It returns the same SyncResponse type as GetPhysicalTestReport.
     */
    public static final MethodDescriptor<AccessCodeRequest, SyncResponse> getPhysicalTestReportByAccessCode = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetPhysicalTestReportByAccessCode"),
            NanoUtils.marshaller(new RpcMessageFactory<>(76)),
            NanoUtils.marshaller(new RpcMessageFactory<>(77)));
    /**
     * Indices 78 and 79. Identifiers is the request of all four Remove... methods, and each parses
     * a different reply type.
     */
    public static final MethodDescriptor<Identifiers, FlagNoteMessage> removeMeasurements = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "RemoveMeasurements"),
            NanoUtils.marshaller(new RpcMessageFactory<>(78)),
            NanoUtils.marshaller(new RpcMessageFactory<>(79)));
    /**
     * Indices 80 and 81. It takes Identifiers and replies with ModeLabelMessage.
     */
    public static final MethodDescriptor<Identifiers, ModeLabelMessage> removeCalipersBodyFats = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "RemoveCalipersBodyFats"),
            NanoUtils.marshaller(new RpcMessageFactory<>(80)),
            NanoUtils.marshaller(new RpcMessageFactory<>(81)));
    /**
     * Indices 82 and 83. It takes Identifiers and replies with EnumTextMessage.
     */
    public static final MethodDescriptor<Identifiers, EnumTextMessage> removeBodyRecords = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "RemoveBodyRecords"),
            NanoUtils.marshaller(new RpcMessageFactory<>(82)),
            NanoUtils.marshaller(new RpcMessageFactory<>(83)));
    /**
     * Indices 84 and 85. It takes Identifiers and replies with LevelTagMessage.
     */
    public static final MethodDescriptor<Identifiers, LevelTagMessage> removeFoodRecords = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "RemoveFoodRecords"),
            NanoUtils.marshaller(new RpcMessageFactory<>(84)),
            NanoUtils.marshaller(new RpcMessageFactory<>(85)));
    /**
     * Indices 86 and 87. The message sent is of type CountResponse, as the generic order fixes.
     */
    public static final MethodDescriptor<CountResponse, ListResult> getEnergyConversion = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetEnergyConversion"),
            NanoUtils.marshaller(new RpcMessageFactory<>(86)),
            NanoUtils.marshaller(new RpcMessageFactory<>(87)));
    /**
     * Indices 88 and 89. It replies with BaseResponse, the same type as Ping.
     */
    public static final MethodDescriptor<Text, BaseResponse> miniGeneratePlan = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "MiniGeneratePlan"),
            NanoUtils.marshaller(new RpcMessageFactory<>(88)),
            NanoUtils.marshaller(new RpcMessageFactory<>(89)));
    /**
     * Indices 90 and 91. It takes a BaseRequest and replies with WrapperMessage.
     */
    public static final MethodDescriptor<BaseRequest, WrapperMessage> getPersonalRunningTargetSettings = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "GetPersonalRunningTargetSettings"),
            NanoUtils.marshaller(new RpcMessageFactory<>(90)),
            NanoUtils.marshaller(new RpcMessageFactory<>(91)));
    /**
     * Indices 92 and 93 are the highest in the table and match the last cases of newInstance.
     */
    public static final MethodDescriptor<AmountMessage, StatusCode> setPersonalRunningTarget = MethodDescriptor.create(
            MethodDescriptor.MethodType.UNARY,
            MethodDescriptor.generateFullMethodName(
                    "RPC.ExercisePlans", "SetPersonalRunningTarget"),
            NanoUtils.marshaller(new RpcMessageFactory<>(92)),
            NanoUtils.marshaller(new RpcMessageFactory<>(93)));

    /**
     * The stub keeps only a reference to the channel and starts with default CallOptions. Shutting
     * the channel down stays with whoever created it.
     */
    public static ExercisePlansStub newStub(Channel channel) {
        return new ExercisePlansStub(channel);
    }

    /**
     * Every instance is immutable. AbstractStub's with... methods, such as withDeadlineAfter,
     * derive a new stub through build and leave this one unchanged.
     */
    public static final class ExercisePlansStub extends AbstractStub<ExercisePlansStub> {
        /**
         * Being private, this constructor means outside code gets stubs only from newStub or by
         * deriving from an existing stub.
         */
        private ExercisePlansStub(Channel channel) {
            super(channel);
        }

        /**
         * Only build uses this constructor, to carry the altered CallOptions into the derived
         * stub.
         */
        private ExercisePlansStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls build whenever it derives a stub. It must return this subtype with
         * the options it is given, or deadlines and other settings would not reach the calls.
         */
        @Override
        protected ExercisePlansStub build(Channel channel, CallOptions callOptions) {
            return new ExercisePlansStub(channel, callOptions);
        }

        /**
         * It blocks until the reply is parsed. A non-OK status arrives as a thrown
         * StatusRuntimeException rather than a return value. For example, on a stub from
         * withDeadlineAfter(2, SECONDS), no reply within two seconds throws with
         * DEADLINE_EXCEEDED.
         */
        public Envelope getInitialData2(BaseRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getInitialData2, getCallOptions(), param);
        }

        /**
         * It sends a PlanQueryRequest through the GetActions descriptor and returns the parsed
         * Wrapper.
         */
        public Wrapper getActions(PlanQueryRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getActions, getCallOptions(), param);
        }

        public DailyPlanResponse getDailyPlan(DailyPlanRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getDailyPlan, getCallOptions(), param);
        }

        public ResponseEnvelope startWeeklyPlan(StartWeeklyPlanRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), startWeeklyPlan, getCallOptions(), param);
        }

        public UploadWorkoutResponse uploadWorkout(UploadWorkoutRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadWorkout, getCallOptions(), param);
        }

        /**
         * It takes the same PlanQueryRequest as getActions, and the descriptor passed decides
         * which server method runs.
         */
        public ListMessage getOneshotPlans(PlanQueryRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getOneshotPlans, getCallOptions(), param);
        }

        public UploadPhysicalTestResultResponse uploadPhysicalTestResult(StatsRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadPhysicalTestResult, getCallOptions(), param);
        }

        /**
         * This is a blocking call with a BaseRequest. Errors surface as StatusRuntimeException, as
         * with every method here.
         */
        public StatusDetailMessage resetUserData(BaseRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), resetUserData, getCallOptions(), param);
        }

        public UpdateActivityResponse updateActivity(Record3 param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), updateActivity, getCallOptions(), param);
        }

        public PowerResult uploadWorkoutStretch(StretchUploadRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadWorkoutStretch, getCallOptions(), param);
        }

        public CalculateEnergyResponse calculateEnergy(CalculateEnergyRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), calculateEnergy, getCallOptions(), param);
        }

        /**
         * Share and getShareDescription accept the same DeviceReport type and differ only in the
         * descriptor they pass.
         */
        public ClientNotice share(DeviceReport param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), share, getCallOptions(), param);
        }

        public AddressRecord getShareDescription(DeviceReport param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getShareDescription, getCallOptions(), param);
        }

        public Sample getPoint(BaseRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getPoint, getCallOptions(), param);
        }

        public ActionRecordResponse getActionRecord(IntArrayMessage param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getActionRecord, getCallOptions(), param);
        }

        /**
         * The request type is CompositeMessage2, and the reply is a RunningUploadResponse.
         */
        public RunningUploadResponse uploadRunning(CompositeMessage2 param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadRunning, getCallOptions(), param);
        }

        public UploadRunningImgResponse uploadRunningImg(TimestampedText param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadRunningImg, getCallOptions(), param);
        }

        public SettingsMessage getOneshotPlanRecord(OneshotPlanRecordRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getOneshotPlanRecord, getCallOptions(), param);
        }

        public UpdateMeasurementsResponse updateMeasurements(ValueList param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), updateMeasurements, getCallOptions(), param);
        }

        public UploadFoodRecordResponse uploadFoodRecord(Label param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadFoodRecord, getCallOptions(), param);
        }

        public UploadBodyRecordResponse uploadBodyRecord(Item param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), uploadBodyRecord, getCallOptions(), param);
        }

        /**
         * The MeasurementsRequest type used here is also what getDailyEnergy sends.
         */
        public Table getMeasurements(MeasurementsRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getMeasurements, getCallOptions(), param);
        }

        /**
         * The ValueMessage type used here is also what getBodyRecord sends.
         */
        public Catalog getFoodRecord(ValueMessage param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getFoodRecord, getCallOptions(), param);
        }

        public BodyRecordResponse getBodyRecord(ValueMessage param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getBodyRecord, getCallOptions(), param);
        }

        public DailyEnergyResponse getDailyEnergy(MeasurementsRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getDailyEnergy, getCallOptions(), param);
        }

        public UpdateCalipersBodyFatResponse updateCalipersBodyFat(Wrapper2 param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), updateCalipersBodyFat, getCallOptions(), param);
        }

        /**
         * The four remove methods take Identifiers and return four distinct reply types, each
         * fixed by its descriptor.
         */
        public FlagNoteMessage removeMeasurements(Identifiers param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), removeMeasurements, getCallOptions(), param);
        }

        public ModeLabelMessage removeCalipersBodyFats(Identifiers param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), removeCalipersBodyFats, getCallOptions(), param);
        }

        public EnumTextMessage removeBodyRecords(Identifiers param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), removeBodyRecords, getCallOptions(), param);
        }

        public LevelTagMessage removeFoodRecords(Identifiers param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), removeFoodRecords, getCallOptions(), param);
        }

        /**
         * The argument's type is CountResponse, as fixed by the getEnergyConversion descriptor.
         */
        public ListResult getEnergyConversion(CountResponse param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getEnergyConversion, getCallOptions(), param);
        }

        /**
         * This is the last wrapped call. It sends a BaseRequest and returns WrapperMessage.
         */
        public WrapperMessage getPersonalRunningTargetSettings(BaseRequest param) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getPersonalRunningTargetSettings, getCallOptions(), param);
        }
    }

    // Even indices create a method's request message, the following odd index its response.
    private static final class RpcMessageFactory<T extends MessageNano> implements MessageNanoFactory<T> {

        /**
         * Set once at construction, this field selects the case in newInstance. Each marshaller
         * owns its own factory, so the value never changes during a call.
         */
        private final int methodIndex;

        /**
         * No range check is made here. An index without a case is only noticed when newInstance
         * runs during parsing.
         */
        RpcMessageFactory(int methodId) {
            this.methodIndex = methodId;
        }

        /**
         * The NanoUtils marshaller asks for an empty message to parse bytes into, and a new object
         * is built on every call so parsed messages share no state. The cast is unchecked and
         * erased, so a case building the wrong class fails later. For example, if case 1 made
         * Response, a Ping caller would get a ClassCastException on using the result as
         * BaseResponse.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T newInstance() {
            // The variable is typed as the common supertype so every branch can assign to it. Each
            // class built below must therefore extend ExtendableMessageNano, or the code does not
            // compile.
            ExtendableMessageNano message;
            // Each case builds one message class, the one named in the descriptor that uses its
            // index.
            switch (methodIndex) {
                // Indices 0 and 1 form Ping's pair, a request followed by its response, which is
                // the pattern all later pairs follow.
                case 0:
                    message = new BaseRequest();
                    break;
                case 1:
                    message = new BaseResponse();
                    break;
                case 2:
                    message = new BaseRequest();
                    break;
                case 3:
                    message = new Response();
                    break;
                case 4:
                    message = new BaseRequest();
                    break;
                case 5:
                    message = new Envelope();
                    break;
                case 6:
                    message = new PlanQueryRequest();
                    break;
                case 7:
                    message = new Wrapper();
                    break;
                case 8:
                    message = new DailyPlanRequest();
                    break;
                case 9:
                    message = new DailyPlanResponse();
                    break;
                case 10:
                    message = new StartWeeklyPlanRequest();
                    break;
                case 11:
                    message = new ResponseEnvelope();
                    break;
                case 12:
                    message = new UploadWorkoutRequest();
                    break;
                case 13:
                    message = new UploadWorkoutResponse();
                    break;
                case 14:
                    message = new PlanQueryRequest();
                    break;
                case 15:
                    message = new ListMessage();
                    break;
                case 16:
                    message = new StatsRequest();
                    break;
                case 17:
                    message = new UploadPhysicalTestResultResponse();
                    break;
                case 18:
                    message = new BaseRequest();
                    break;
                case 19:
                    message = new StatusDetailMessage();
                    break;
                case 20:
                    message = new BaseRequest();
                    break;
                case 21:
                    message = new Request();
                    break;
                // Timestamp is built for three indices, 22, 34 and 46, one for each method that
                // takes it.
                case 22:
                    message = new Timestamp();
                    break;
                case 23:
                    message = new WorkoutResponse();
                    break;
                case 24:
                    message = new Record3();
                    break;
                case 25:
                    message = new UpdateActivityResponse();
                    break;
                case 26:
                    message = new StretchUploadRequest();
                    break;
                case 27:
                    message = new PowerResult();
                    break;
                case 28:
                    message = new CalculateEnergyRequest();
                    break;
                case 29:
                    message = new CalculateEnergyResponse();
                    break;
                case 30:
                    message = new DeviceReport();
                    break;
                case 31:
                    message = new ClientNotice();
                    break;
                case 32:
                    message = new DeviceReport();
                    break;
                case 33:
                    message = new AddressRecord();
                    break;
                case 34:
                    message = new Timestamp();
                    break;
                case 35:
                    message = new SyncResponse();
                    break;
                case 36:
                    message = new BaseRequest();
                    break;
                case 37:
                    message = new Sample();
                    break;
                case 38:
                    message = new BaseRequest();
                    break;
                case 39:
                    message = new Catalog2();
                    break;
                case 40:
                    message = new BaseRequest();
                    break;
                case 41:
                    message = new RequestFlag();
                    break;
                case 42:
                    message = new IntArrayMessage();
                    break;
                case 43:
                    message = new ActionRecordResponse();
                    break;
                case 44:
                    message = new CompositeMessage2();
                    break;
                case 45:
                    message = new RunningUploadResponse();
                    break;
                // Timestamp again, this time for GetRunning, whose response at index 47 is a
                // MemberRecord.
                case 46:
                    message = new Timestamp();
                    break;
                case 47:
                    message = new MemberRecord();
                    break;
                // AccessCodeRequest appears at 48, 74 and 76, the even slots of the three
                // ...ByAccessCode methods.
                case 48:
                    message = new AccessCodeRequest();
                    break;
                case 49:
                    message = new MemberRecord();
                    break;
                case 50:
                    message = new TimestampedText();
                    break;
                case 51:
                    message = new UploadRunningImgResponse();
                    break;
                case 52:
                    message = new OneshotPlanRecordRequest();
                    break;
                case 53:
                    message = new SettingsMessage();
                    break;
                case 54:
                    message = new ValueList();
                    break;
                case 55:
                    message = new UpdateMeasurementsResponse();
                    break;
                case 56:
                    message = new Label();
                    break;
                case 57:
                    message = new UploadFoodRecordResponse();
                    break;
                case 58:
                    message = new Item();
                    break;
                case 59:
                    message = new UploadBodyRecordResponse();
                    break;
                case 60:
                    message = new MeasurementsRequest();
                    break;
                case 61:
                    message = new Table();
                    break;
                case 62:
                    message = new ValueMessage();
                    break;
                case 63:
                    message = new Catalog();
                    break;
                case 64:
                    message = new ValueMessage();
                    break;
                case 65:
                    message = new BodyRecordResponse();
                    break;
                case 66:
                    message = new MeasurementsRequest();
                    break;
                case 67:
                    message = new DailyEnergyResponse();
                    break;
                case 68:
                    message = new Counter();
                    break;
                case 69:
                    message = new Query();
                    break;
                case 70:
                    message = new Wrapper2();
                    break;
                case 71:
                    message = new UpdateCalipersBodyFatResponse();
                    break;
                case 72:
                    message = new BaseRequest();
                    break;
                case 73:
                    message = new StartWorkoutResponse();
                    break;
                case 74:
                    message = new AccessCodeRequest();
                    break;
                case 75:
                    message = new WorkoutResponse();
                    break;
                case 76:
                    message = new AccessCodeRequest();
                    break;
                case 77:
                    message = new SyncResponse();
                    break;
                // Identifiers fills the even slots 78, 80, 82 and 84, one for each Remove...
                // method.
                case 78:
                    message = new Identifiers();
                    break;
                case 79:
                    message = new FlagNoteMessage();
                    break;
                case 80:
                    message = new Identifiers();
                    break;
                case 81:
                    message = new ModeLabelMessage();
                    break;
                case 82:
                    message = new Identifiers();
                    break;
                case 83:
                    message = new EnumTextMessage();
                    break;
                case 84:
                    message = new Identifiers();
                    break;
                case 85:
                    message = new LevelTagMessage();
                    break;
                case 86:
                    message = new CountResponse();
                    break;
                case 87:
                    message = new ListResult();
                    break;
                case 88:
                    message = new Text();
                    break;
                // BaseResponse appears at 1 and 89, because Ping and MiniGeneratePlan share that
                // response type.
                case 89:
                    message = new BaseResponse();
                    break;
                case 90:
                    message = new BaseRequest();
                    break;
                case 91:
                    message = new WrapperMessage();
                    break;
                // The 92 and 93 pair belongs to SetPersonalRunningTarget, whose response type is
                // StatusCode.
                case 92:
                    message = new AmountMessage();
                    break;
                case 93:
                    message = new StatusCode();
                    break;
                // This is reached only for an index outside 0 through 93. AssertionError is an
                // Error, so handlers that catch only Exception do not stop it.
                default:
                    throw new AssertionError();
            }
            // The result is returned through the erased cast described above.
            return (T) message;
        }
    }
}
