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
. "$here/check-lib.sh"
export NODE_PATH="$here/work/node_modules"
engine_copy "$@"
dead=$(free)
engine_start
# the UI's model store (stand-in) from its seed, in $work
store_port=$(free)
store_start $store_port "$here/texo-application.json" "$work/texo-store.log" "$@"
h2_driver "$work/home"
engine_wait
start_host() {
  port=$(free); url=http://127.0.0.1:$port/analytics
  TORRIMEX_WEBAPP_HOME="$work/home" ANALYTICS_PORT=$port JAVA_TOOL_OPTIONS="-Dtorrimex.roles=$1" \
    JAVA_OPTS="-Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store_port/texo" \
    setsid "$here/run.sh" "$2" > "$work/host-$3.log" 2>&1 &
  host=$!
  host_wait "$url" "$work/host-$3.log" 120
}
status=0
start_host "ParameterAdmin;RuntimeAdmin;AuthorizationConsult;SessionConsult" "${1:--B}" admin
SHOT="$work/params-check.png" node "$here/params-check.cjs" admin "$url" "$rmi" "$dead" "jdbc:h2:tcp://127.0.0.1:$db/./sessionLog" || status=1
kill -- -$host; while kill -0 -- -$host 2>/dev/null; do sleep 1; done; host=
start_host "SessionConsult;RuntimeConsult" "${1:--B}" restricted
SHOT="$work/params-check-restricted.png" node "$here/params-check.cjs" restricted "$url" || status=1
exit $status
