package com.zenriza.engine.userLog;

/**
 * A schema change that registers itself under its version when created.
 */
abstract class VersionedUserLogItem extends SchemaChange {

	VersionedUserLogItem(UserLogSchemaUpdater updater, UpdateDatabase.Version version) {
		this.item = version;
		version.add(this);
	}
}
