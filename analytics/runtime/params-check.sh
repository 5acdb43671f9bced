#!/bin/sh
# Browser check of the parameters editor (runtimes, log databases, profiles, preferences, save and
# reload), the runtime and log database connection tests, the navigator's runtimes, the runtime
# editor, the authorization viewer and the role activities.
# Starts an engine from a copy of engine/runtime on free loopback ports (its session log tables
# made by -updatedb), then the web UI host twice: with the roles ParameterAdmin, RuntimeAdmin,
# AuthorizationConsult, SessionConsult, then with SessionConsult and RuntimeConsult; runs
# params-check.cjs against each. Both use a model store of their own, started from the seed
# texo-application.json. Needs chromium and node; installs playwright-core into work/ (or takes
# PLAYWRIGHT_CORE, its folder). Extra arguments go to Maven (e.g. -o). Leaves its files in
# $PARAMS_WORK (a temp dir).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
work=${PARAMS_WORK:-$(mktemp -d)}
mkdir -p "$here/work"
[ -d "$here/work/node_modules/playwright-core" ] || (cd "$here/work" && npm install --no-save --silent playwright-core)
export NODE_PATH="$here/work/node_modules"
free() { python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])'; }
mvn -B -q -f "$root/pom.xml" "$@" compile -pl engine,stubs -am
mvn -B -q -f "$root/pom.xml" "$@" dependency:build-classpath -pl engine -Dmdep.outputFile="$work/engine.cp" > /dev/null
mvn -B -q -f "$root/stubs/pom.xml" "$@" dependency:build-classpath -Dmdep.outputFile="$work/stubs.cp" > /dev/null
cp=$root/engine/target/classes:$(cat "$work/engine.cp")
rm -rf "$work/engine" && cp -r "$root/engine/runtime" "$work/engine"
rmi=$(free); db=$(free); web=$(free); soap=$(free); dead=$(free)
sed -i "s/\"42000\"/\"$rmi\"/; s/\"42100\"/\"$db\"/; s/\"42101\"/\"$web\"/; s/\"42200\"/\"$soap\"/" "$work/engine/properties/engineParameters.xml"
(cd "$work/engine" && java -cp "$cp" com.zenriza.engine.EngineStartI -updatedb > updatedb.log 2>&1)
(cd "$work/engine" && exec java -cp "$cp" com.zenriza.engine.EngineStartI > engine.log 2>&1) &
engine=$!
# the UI's model store (stand-in) from its seed, in $work
store_port=$(free)
java -cp "$root/stubs/target/classes:$(cat "$work/stubs.cp")" com.zenriza.stubs.texo.TexoJsonStoreServer \
  --port $store_port --seed "$here/texo-application.json" --data "$work/texo-store.json" > "$work/texo-store.log" 2>&1 &
store=$!
host=
trap 'kill $engine $store 2>/dev/null || true; [ -n "$host" ] && kill -- -$host 2>/dev/null || true' EXIT
mkdir -p "$work/home/jdbc"
cp "$(ls ~/.m2/repository/com/h2database/h2/1.4.200/h2-1.4.200.jar)" "$work/home/jdbc/"
until grep -q "RMI server is started" "$work/engine/engine.log"; do
  kill -0 $engine 2>/dev/null || { echo "engine ended, see $work/engine/engine.log"; exit 1; }; sleep 1
done
start_host() {
  port=$(free); url=http://127.0.0.1:$port/analytics
  TORRIMEX_WEBAPP_HOME="$work/home" ANALYTICS_PORT=$port JAVA_TOOL_OPTIONS="-Dtorrimex.roles=$1" \
    JAVA_OPTS="-Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store_port/texo" \
    setsid "$here/run.sh" "$2" > "$work/host-$3.log" 2>&1 &
  host=$!
  i=0
  until curl -sf -o /dev/null "$url"; do
    kill -0 $host 2>/dev/null || { echo "host ended, see $work/host-$3.log"; exit 1; }
    i=$((i + 1)); [ $i -lt 120 ] || { echo "host did not answer at $url"; exit 1; }; sleep 1
  done
}
status=0
start_host "ParameterAdmin;RuntimeAdmin;AuthorizationConsult;SessionConsult" "${1:--B}" admin
SHOT="$work/params-check.png" node "$here/params-check.cjs" admin "$url" "$rmi" "$dead" "jdbc:h2:tcp://127.0.0.1:$db/./sessionLog" || status=1
kill -- -$host; while kill -0 -- -$host 2>/dev/null; do sleep 1; done; host=
start_host "SessionConsult;RuntimeConsult" "${1:--B}" restricted
SHOT="$work/params-check-restricted.png" node "$here/params-check.cjs" restricted "$url" || status=1
exit $status
