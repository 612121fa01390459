package com.dorletix.android.libshijiebang.pojo;

import com.dorletix.android.corerest.base.RequestParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters that can travel in an Intent or a cache entry (search filters). The text
 * parameters are written with the object, since RequestParams itself is not Serializable.
 */
public class SJBRequestParam extends RequestParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(new LinkedHashMap<>(mParams));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        for (Map.Entry<String, String> e : ((Map<String, String>) in.readObject()).entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
