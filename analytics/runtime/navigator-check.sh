#!/bin/sh
# Browser check of the navigator (navigator.js): starts an engine from a copy of engine/runtime on
# free loopback ports, seeds the model store with texo-application.json whose runtime "local"
# points at that engine and a runtime "down" at a port with no engine, then starts the host
# (run.sh) on a free port with a fresh webapp home (TORRIMEX_WEBAPP_HOME) holding navigator/Reports
# and the H2 driver in jdbc/ (the delivery editor reads the session log) for an Admin user, and
# drives the Navigator view in headless Chromium with Playwright. The engine's console
# (command.EngineCommandStartI) confirms what the engine did.
# Needs chromium (apt-get install -y chromium) and node; installs playwright-core into work/.
# Extra arguments go to Maven (e.g. -o). Leaves its files in $NAVIGATOR_WORK (a temp dir).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
work=${NAVIGATOR_WORK:-$(mktemp -d)}
free() { python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])'; }
mkdir -p "$here/work"
[ -d "$here/work/node_modules/playwright-core" ] || (cd "$here/work" && npm install --no-save --silent playwright-core)
mvn -B -q -f "$root/pom.xml" "$@" compile -pl engine -am
mvn -B -q -f "$root/pom.xml" "$@" dependency:build-classpath -pl engine -Dmdep.outputFile="$work/engine.cp" > /dev/null
cp=$root/engine/target/classes:$(cat "$work/engine.cp")
rm -rf "$work/engine" && cp -r "$root/engine/runtime" "$work/engine"
rmi=$(free); db=$(free); web=$(free); soap=$(free); dead=$(free)
sed -i "s/\"42000\"/\"$rmi\"/; s/\"42100\"/\"$db\"/; s/\"42101\"/\"$web\"/; s/\"42200\"/\"$soap\"/" "$work/engine/properties/engineParameters.xml"
(cd "$work/engine" && java -cp "$cp" com.zenriza.engine.EngineStartI -updatedb > updatedb.log 2>&1)
(cd "$work/engine" && exec java -cp "$cp" com.zenriza.engine.EngineStartI > engine.log 2>&1) &
engine=$!
host=
trap 'kill $engine 2>/dev/null || true; [ -n "$host" ] && kill -- -$host 2>/dev/null || true' EXIT
python3 - "$here/texo-application.json" "$work/seed.json" "$rmi" "$db" "$dead" <<'EOF'
import json, sys
src, dst, rmi, db, dead = sys.argv[1:]
app = json.load(open(src))
local = app[0]["runtime"][0]
local["port"] = rmi
down = dict(local, db_Id=90, resourceName="down", resourceId="runtime-down", port=dead, description="no engine")
app[0]["runtime"].append(down)
for r in app[0]["rdbms"]:
    r["url"] = r["url"].replace(":42100/", ":%s/" % db)
json.dump(app, open(dst, "w"), indent=1)
EOF
home=$work/home
rm -rf "$home" "$work/texo-store.json" && mkdir -p "$home/navigator/Reports" "$home/jdbc"
cp "$(ls ~/.m2/repository/com/h2database/h2/1.4.200/h2-1.4.200.jar)" "$home/jdbc/"
until grep -q "RMI server is started" "$work/engine/engine.log"; do
  kill -0 $engine 2>/dev/null || { echo "engine ended, see $work/engine/engine.log"; exit 1; }; sleep 1
done
port=$(free); url=http://127.0.0.1:$port/analytics
TORRIMEX_WEBAPP_HOME=$home ANALYTICS_PORT=$port JAVA_OPTS="-Dtorrimex.roles=Admin" \
  TEXO_SEED=$work/seed.json TEXO_DATA=$work/texo-store.json setsid "$here/run.sh" "$@" > "$work/host.log" 2>&1 &
host=$!
i=0
until curl -sf -o /dev/null "$url"; do
  kill -0 $host 2>/dev/null || { echo "host ended, see $work/host.log"; exit 1; }
  i=$((i + 1)); [ $i -lt 180 ] || { echo "host did not answer at $url"; exit 1; }; sleep 1
done
SHOT=$work/navigator-check.png ENGINE_CP=$cp ENGINE_HOME=$work/engine NODE_PATH="$here/work/node_modules" \
  node "$here/navigator.js" "$url" "$home" "$rmi" "$dead"
