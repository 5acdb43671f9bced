/*
 * Bridges the IJsonUtils interface to the runtime JSON classes. Serialization writes an object
 * through a JsonEventWriter that wraps the output stream and is closed once serialization returns,
 * while deserialization hands the stream to JsonUtils.jsonNodeToObject. The overloads without an
 * encoding fall back to UTF-8.
 */
package com.zenriza.engine.main.scripting;

import com.zenriza.runtime.json.IJsonUtils;
import com.zenriza.runtime.json.JsonEventWriter;
import com.zenriza.runtime.json.JsonNode;
import com.zenriza.runtime.json.JsonUtils;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.stream.XMLStreamException;

/**
 * Adapter that exposes the runtime's Json utilities through the
 * IJsonUtils interface.
 */
final class JsonUtilsAdapter implements IJsonUtils {

    @Override
    public final void serializeFromJavaObject(Object obj, OutputStream out, String encoding) throws XMLStreamException {
        
		JsonEventWriter writer = new JsonEventWriter(out, encoding);
        JsonNode.serialize(obj, writer);
        // Closing comes last so that the writer is released only after serialize has written the
        // whole object.
        writer.close();
   }

    @Override
    public final void serializeFromJavaObject(Object obj, OutputStream out) throws XMLStreamException {
        
		serializeFromJavaObject(obj, out, "UTF-8");
    }

    @Override
    public final Object deserializeToJavaObject(InputStream in, String encoding) 
        throws Exception {
        
		return JsonUtils.jsonNodeToObject(in, encoding);
    }

    
    @Override
    public final Object deserializeToJavaObject(InputStream in) throws Exception {
        
		return deserializeToJavaObject(in, "UTF-8");        
    }

  }
