/*
 * Lists schema versions, each collecting SchemaChange objects. toString gives the dotted version
 * string, and num parses the digits after the V prefix, so V1708 gives 1708.
 */
package com.zenriza.engine.userLog;

import java.util.ArrayList;
import java.util.List;

public enum UpdateDatabase$Version implements Comparable<UpdateDatabase$Version> {
			V1700("1.7.0.0"),
			V1708("1.7.0.8"),
			V1709("1.7.0.9")
			;
			String version;

			@Override
			public final String toString() {
				return version;
			}

			UpdateDatabase$Version(String version) {
				this.version = version;
			}

			List<SchemaChange> list = new ArrayList<>();
			private Integer num = -1;

			public final void add(SchemaChange schemaChange) {
				list.add(schemaChange);
				// The index is the 1-based position in this version's list, so the first change
				// added gets 1.
				schemaChange.index = list.size();
			}

			public final int size() {
				return list.size();
			}

			public final int num() {
				if (num == -1) num = Integer.valueOf(name().substring(1));
				return num;
			}
		}
