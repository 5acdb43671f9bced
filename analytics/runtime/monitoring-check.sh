#!/bin/sh
# Browser check of session monitoring (issue 14): a criteria opened in its editor lists the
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
mkdir -p "$here/work"
[ -d "$here/work/node_modules/playwright-core" ] || (cd "$here/work" && npm install --no-save --silent playwright-core)
free() { python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])'; }
mvn -B -q -f "$root/pom.xml" "$@" compile -pl engine -am
mvn -B -q -f "$root/pom.xml" "$@" dependency:build-classpath -pl engine -Dmdep.outputFile="$work/engine.cp" > /dev/null
mvn -B -q -f "$root/stubs/pom.xml" "$@" dependency:build-classpath -Dmdep.outputFile="$work/stubs.cp" > /dev/null
cp=$root/engine/target/classes:$(cat "$work/engine.cp")
rm -rf "$work/engine" && cp -r "$root/engine/runtime" "$work/engine"
rmi=$(free); db=$(free); web=$(free); soap=$(free); store=$(free)
sed -i "s/\"42000\"/\"$rmi\"/; s/\"42100\"/\"$db\"/; s/\"42101\"/\"$web\"/; s/\"42200\"/\"$soap\"/" "$work/engine/properties/engineParameters.xml"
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
(cd "$work/engine" && java -cp "$cp" com.zenriza.engine.EngineStartI -updatedb > updatedb.log 2>&1)
(cd "$work/engine" && exec java -cp "$cp" com.zenriza.engine.EngineStartI > engine.log 2>&1) &
engine=$!
host=; store_pid=
trap 'kill $engine $store_pid 2>/dev/null || true; [ -n "$host" ] && kill -- -$host 2>/dev/null || true' EXIT
until grep -q "RMI server is started" "$work/engine/engine.log"; do
  kill -0 $engine 2>/dev/null || { echo "engine ended, see $work/engine/engine.log"; exit 1; }; sleep 1
done
console() { (cd "$work/engine" && java -cp "$cp" com.zenriza.engine.command.EngineCommandStartI "connect to 127.0.0.1 port $rmi;$1;exit"); }
for i in 1 2 3; do console "execute delivery sample synch" >> "$work/console.log" 2>&1; done
console "execute delivery long" >> "$work/console.log" 2>&1
mkdir -p "$work/home/jdbc" "$work/home/navigator/Reports"
cp "$(ls ~/.m2/repository/com/h2database/h2/1.4.200/h2-1.4.200.jar)" "$work/home/jdbc/"
cat > "$work/home/navigator/Reports/sessions.criteria" <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<criteria:criterias xmlns:criteria="http://www.torrimex.com/app/session/criteria">
  <criteria:criteria/>
</criteria:criterias>
XML
# the seed on these ports, the session lists refreshed every 2 s
sed "s/\"42000\"/\"$rmi\"/; s/127.0.0.1:42100/127.0.0.1:$db/; s/\"sessionRefreshEnabledByDefault\": \"false\"/\"sessionRefreshEnabledByDefault\": \"true\"/; s/\"sessionRefreshFrequency\": \"60\"/\"sessionRefreshFrequency\": \"2\"/" \
  "$here/texo-application.json" > "$work/texo-seed.json"
java -cp "$root/stubs/target/classes:$(cat "$work/stubs.cp")" com.zenriza.stubs.texo.TexoJsonStoreServer \
  --port "$store" --seed "$work/texo-seed.json" --data "$work/texo-store.json" > "$work/texo-store.log" 2>&1 &
store_pid=$!
port=$(free); url=http://127.0.0.1:$port/analytics
TORRIMEX_WEBAPP_HOME="$work/home" ANALYTICS_PORT=$port \
  JAVA_OPTS="-Dtorrimex.roles=Admin -Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store/texo" \
  setsid "$here/run.sh" "$@" > "$work/host.log" 2>&1 &
host=$!
i=0
until curl -sf -o /dev/null "$url"; do
  kill -0 $host 2>/dev/null || { echo "host ended, see $work/host.log"; exit 1; }
  i=$((i + 1)); [ $i -lt 120 ] || { echo "host did not answer at $url"; exit 1; }; sleep 1
done
SHOTS="$work" NODE_PATH="$here/work/node_modules" node "$here/monitoring-check.cjs" "$url"
