/*
 * Checks that DelimitedFileWriter quotes every field, doubles embedded quotes, writes null as an
 * empty quoted field and ends records with a bare newline. It also checks that DelimitedFileReader
 * reads such records back. Further tests cover custom separators, unquoted fields and input that
 * arrives in short reads.
 */
package com.zenriza.runtime.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DelimitedFileTest {

    @Test
    void writtenRecordsReadBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DelimitedFileWriter writer = new DelimitedFileWriter(out);
        writer.writeString("a,b");
        writer.writeString("say \"hi\"");
        writer.writeString(null);
        writer.endRecord();
        writer.writeString("été");
        writer.writeString("x");
        writer.endRecord();
        // A record with no fields writes nothing, since the expected text has only two lines. Yet
        // reading back yields a third, empty record before isEndOfFile turns true.
        writer.endRecord();
        writer.close();
        // Worked example: say "hi" is written as "say ""hi""", and null is written as "".
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",\"\"\n\"été\",\"x\"\n", out.toString("UTF-8"));

        DelimitedFileReader reader = new DelimitedFileReader(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
        List<List<String>> records = new ArrayList<>();
        while (!reader.isEndOfFile()) {
            records.add(reader.readLine());
        }
        reader.close();
        assertEquals(List.of(List.of("a,b", "say \"hi\"", ""), List.of("été", "x"), List.of()), records);
    }

    @Test
    void otherSeparatorsAndUnquotedFields() throws Exception {
        String text = "1;plain;\"q;uoted\"\r\n2;;last\r\n";
        DelimitedFileReader reader = new DelimitedFileReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        // Both separators are set after construction and before the first readLine, replacing the
        // comma and newline used in the first test.
        reader.setFieldSeparator(";");
        reader.setRowSeparator("\r\n", null);
        // The third field is quoted, so its inner ";" stays part of the value instead of splitting
        // it.
        assertEquals(List.of("1", "plain", "q;uoted"), reader.readLine());
        // Two separators in a row give an empty string, not null.
        assertEquals(List.of("2", "", "last"), reader.readLine());
    }

    @Test
    void recordsAfterAShortReadAreKept() throws Exception {
        // the input arrives in two reads, the first shorter than the buffer
        SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream("a,b\n".getBytes(StandardCharsets.UTF_8)),
                new ByteArrayInputStream("c,d\n".getBytes(StandardCharsets.UTF_8)));
        // SequenceInputStream returns only the first stream's four bytes on the first read, so the
        // reader's buffer is only partly filled; the second record must still be found.
        DelimitedFileReader reader = new DelimitedFileReader(in, "UTF-8");
        assertEquals(List.of("a", "b"), reader.readLine());
        assertEquals(List.of("c", "d"), reader.readLine());
    }
}
