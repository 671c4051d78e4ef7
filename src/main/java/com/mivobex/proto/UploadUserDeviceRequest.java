package com.mivobex.proto;

import java.io.IOException;

public final class UploadUserDeviceRequest extends com.c.b.a.c<UploadUserDeviceRequest> {

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public UploadUserDeviceRequest() {
        clear();
    }

    public UploadUserDeviceRequest clear() {
        a = null;
        b_3 = -1;
        return this;
    }

    public UploadUserDeviceRequest mergeFrom(com.c.b.a.a_2 input) throws IOException {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!a(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

}
