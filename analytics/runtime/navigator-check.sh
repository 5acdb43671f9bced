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
. "$here/check-lib.sh"
engine_copy "$@"
dead=$(free)
engine_start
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
rm -rf "$home" "$work/texo-store.json" && mkdir -p "$home/navigator/Reports"
h2_driver "$home"
engine_wait
port=$(free); url=http://127.0.0.1:$port/analytics
TORRIMEX_WEBAPP_HOME=$home ANALYTICS_PORT=$port JAVA_OPTS="-Dtorrimex.roles=Admin" \
  TEXO_SEED=$work/seed.json TEXO_DATA=$work/texo-store.json setsid "$here/run.sh" "$@" > "$work/host.log" 2>&1 &
host=$!
host_wait "$url" "$work/host.log" 180
SHOT=$work/navigator-check.png ENGINE_CP=$cp ENGINE_HOME=$work/engine NODE_PATH="$here/work/node_modules" \
  node "$here/navigator.js" "$url" "$home" "$rmi" "$dead"
