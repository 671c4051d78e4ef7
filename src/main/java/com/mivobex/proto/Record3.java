package com.mivobex.proto;

import java.io.IOException;

/**
 * One activity (workout or run): the record it updates, the user's feedback, the photo and
 * its times.
 */
public final class Record3 extends com.c.b.a.c<Record3> {

    public Timestamp position;
    public int feeling;
    public int location;
    public String comment;
    public String photoUrl;
    public boolean hasPhoto;
    public com.c.b.a.l endTime;
    public com.c.b.a.l extension;

    @Override
    public com.c.b.a.j a(com.c.b.a.a_2 input) throws IOException {
        return mergeFrom(input);
    }

    public Record3() {
        clear();
    }

    public Record3 clear() {
        position = null;
        feeling = 0;
        location = 0;
        comment = "";
        photoUrl = "";
        hasPhoto = false;
        endTime = null;
        extension = null;
        a = null;
        b_3 = -1;
        return this;
    }

    @Override
    public void a(com.c.b.a.b output) throws IOException {
        if (position != null) {
            output.b(1, position);
        }
        if (feeling != 0) {
            output.a(2, feeling);
        }
        if (location != 0) {
            output.a(3, location);
        }
        if (!comment.equals("")) {
            output.a(4, comment);
        }
        if (!photoUrl.equals("")) {
            output.a(5, photoUrl);
        }
        if (hasPhoto) {
            output.a(6, hasPhoto);
        }
        if (endTime != null) {
            output.b(7, endTime);
        }
        if (extension != null) {
            output.b(8, extension);
        }
        super.a(output);
    }

    @Override
    protected int a() {
        int size = super.a();
        if (position != null) {
            size += com.c.b.a.b.d(1, position);
        }
        if (feeling != 0) {
            size += com.c.b.a.b.g(2, feeling);
        }
        if (location != 0) {
            size += com.c.b.a.b.g(3, location);
        }
        if (!comment.equals("")) {
            size += com.c.b.a.b.b(4, comment);
        }
        if (!photoUrl.equals("")) {
            size += com.c.b.a.b.b(5, photoUrl);
        }
        if (hasPhoto) {
            size += com.c.b.a.b.b(6, hasPhoto);
        }
        if (endTime != null) {
            size += com.c.b.a.b.d(7, endTime);
        }
        if (extension != null) {
            size += com.c.b.a.b.d(8, extension);
        }
        return size;
    }

    public Record3 mergeFrom(com.c.b.a.a_2 input) throws IOException {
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
                case 10: {
                    if (position == null) {
                        position = new Timestamp();
                    }
                    input.a(position);
                    break;
                }
                case 16: {
                    feeling = input.g();
                    break;
                }
                case 24: {
                    location = input.g();
                    break;
                }
                case 34: {
                    comment = input.k();
                    break;
                }
                case 42: {
                    photoUrl = input.k();
                    break;
                }
                case 48: {
                    hasPhoto = input.j();
                    break;
                }
                case 58: {
                    if (endTime == null) {
                        endTime = new com.c.b.a.l();
                    }
                    input.a(endTime);
                    break;
                }
                case 66: {
                    if (extension == null) {
                        extension = new com.c.b.a.l();
                    }
                    input.a(extension);
                    break;
                }
            }
        }
    }
}
