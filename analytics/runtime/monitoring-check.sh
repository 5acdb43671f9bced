#!/bin/sh
# Browser check of session monitoring: a criteria opened in its editor lists the
# sessions of the engine, a selected session fills the Information and Variables views (an action
# of it the Statistics view), Stop, Restart and Delete act on sessions, the dashboard and gantt
# pages draw, an action's documentation opens. Starts an engine from a copy of engine/runtime on free loopback ports
# (session log made by -updatedb), runs the sample delivery three times and starts a delivery that
# waits long enough to be stopped (deliveries/long.deliv, made here), starts the model store's
# stand-in seeded with a copy of texo-application.json on those ports, then the web UI host with a
# webapp home holding navigator/Reports/sessions.criteria; runs monitoring-check.cjs against it.
# Needs chromium and node; installs playwright-core into work/. Extra arguments go to Maven
# (e.g. -o). Leaves its files in $MONITORING_WORK (a temp dir).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
work=${MONITORING_WORK:-$(mktemp -d)}
. "$here/check-lib.sh"
engine_copy "$@"
store=$(free)
cat > "$work/engine/deliveries/long.deliv" <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<delivery id="LONG_DLV" configurationCode="" buildUser="engine" version="1" description="Waits ten minutes for a file that never comes">
	<process actionName="long" isBeginProcess="true">
		<step actionName="long/wait" id="WAIT" type="Code" technology="com.zenriza.engine.action.ant.AntWaitFilesAction" toleratedError="false" nbCycles="1" isBeginAction="true">
			<parameter vName="DIR" value="samples/in" type="String"/>
			<parameter vName="INCLUDES" value="never.txt" type="String"/>
			<parameter vName="TIMEOUT" value="600000" type="String"/>
			<parameter vName="POLLING" value="500" type="String"/>
		</step>
	</process>
</delivery>
XML
engine_start
engine_wait
for i in 1 2 3; do console "execute delivery sample synch" >> "$work/console.log" 2>&1; done
console "execute delivery long" >> "$work/console.log" 2>&1
mkdir -p "$work/home/navigator/Reports"
h2_driver "$work/home"
cat > "$work/home/navigator/Reports/sessions.criteria" <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<criteria:criterias xmlns:criteria="http://www.torrimex.com/app/session/criteria">
  <criteria:criteria/>
</criteria:criterias>
XML
# the seed on these ports, the session lists refreshed every 2 s
sed "s/\"42000\"/\"$rmi\"/; s/127.0.0.1:42100/127.0.0.1:$db/; s/\"sessionRefreshEnabledByDefault\": \"false\"/\"sessionRefreshEnabledByDefault\": \"true\"/; s/\"sessionRefreshFrequency\": \"60\"/\"sessionRefreshFrequency\": \"2\"/" \
  "$here/texo-application.json" > "$work/texo-seed.json"
store_start "$store" "$work/texo-seed.json" "$work/texo-store.log" "$@"
port=$(free); url=http://127.0.0.1:$port/analytics
TORRIMEX_WEBAPP_HOME="$work/home" ANALYTICS_PORT=$port \
  JAVA_OPTS="-Dtorrimex.roles=Admin -Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store/texo" \
  setsid "$here/run.sh" "$@" > "$work/host.log" 2>&1 &
host=$!
host_wait "$url" "$work/host.log" 120
SHOTS="$work" NODE_PATH="$here/work/node_modules" node "$here/monitoring-check.cjs" "$url"
