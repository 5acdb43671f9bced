/*
 * Checks the script engines that StbScriptEngineManager hands out by name. The "rhino" and
 * "nashorn-rhino" names give a JavaScript engine whose println writes to the context writer, while
 * plain "nashorn" has no println. A Nashorn engine then defines a JavaObjectHandler whose
 * functions JavaGenericOutputStreamTransformer calls to rewrite a JSON array one object at a time,
 * reaching the handler through the engine and the handler's variable name.
 */
package com.zenriza.engine.common.scripting;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.tools.impl.JavaGenericOutputStreamTransformer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.junit.jupiter.api.Test;

class StbScriptEngineManagerTest {

    @Test
    void javaScriptByNameWithPrintln() throws Exception {
        for (String name : new String[] { "rhino", "nashorn-rhino" }) {
            ScriptEngine engine = new StbScriptEngineManager().getEngineByName(name);
            StringWriter out = new StringWriter();
            // Autoflush is on, so each println reaches the StringWriter before the buffer is read.
            engine.getContext().setWriter(new PrintWriter(out, true));
            assertEquals(42, ((Number) engine.eval("var x = 6 * 7; x")).intValue(), name);
            // x is still defined from the previous eval, because both calls run in the same engine
            // context; trim removes the line separator that println adds.
            engine.eval("println('hello ' + x)");
            assertEquals("hello 42", out.toString().trim(), name);
        }
        ScriptEngine plain = new StbScriptEngineManager().getEngineByName("nashorn");
        // Without a println function, the call fails with a ScriptException.
        assertThrows(ScriptException.class, () -> plain.eval("println('no println here')"));
    }

    @Test
    void scriptHandlerTransformsJsonNodes() throws Throwable {
        ScriptEngine engine = new StbScriptEngineManager().getEngineByName("nashorn");
        // With a batch size of 1, handleObject gets a one-element list per call. It stores b = a *
        // 10, and JavaScript arithmetic makes that a double, which is why the expected JSON shows
        // 10.0 and 20.0.
        engine.eval("var handler = new (Java.type('com.zenriza.engine.common.tools.impl.JavaObjectHandler'))({"
                + " batchSize: function() { return 1; },"
                + " handleObject: function(list, ctx) { var m = list.get(0); m.put('b', m.get('a') * 10); return m; } });");
        JavaGenericOutputStreamTransformer transformer = new JavaGenericOutputStreamTransformer();
        transformer.setScriptEngine(engine);
        transformer.setHandlerName("handler");
        transformer.setLanguageName("javascript");
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // start returns the stream that takes the raw JSON input, and the transformed JSON is
        // written into result.
        OutputStream in = transformer.start(result);
        in.write("[{\"a\":1},{\"a\":2}]".getBytes(StandardCharsets.UTF_8));
        // Closing the input ends the data, and closing the transformer comes next; result is only
        // read after both.
        in.close();
        transformer.close();
        assertEquals("[{\"a\":1,\"b\":10.0},{\"a\":2,\"b\":20.0}]", result.toString("UTF-8"));
    }
}
