#!/bin/sh
# Browser check of the repository editor (repository.js): assembles and starts the host (run.sh) on
# a free loopback port with a fresh webapp home (TORRIMEX_WEBAPP_HOME) and the roles of
# torrimex.roles, then creates a repository from the Navigator view in headless Chromium with
# Playwright and looks at it in its editor.
# Needs chromium (apt-get install -y chromium) and node; installs playwright-core into work/.
# Leaves work/repository-host.log. Extra arguments go to Maven (e.g. -o).
set -e
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$here/work"
[ -d "$here/work/node_modules/playwright-core" ] || (cd "$here/work" && npm install --no-save --silent playwright-core)
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
url=http://127.0.0.1:$port/analytics
home=$(mktemp -d)
mkdir -p "$home/repositories/files"
TORRIMEX_WEBAPP_HOME=$home ANALYTICS_PORT=$port JAVA_OPTS="-Dtorrimex.roles=Admin" \
  "$here/run.sh" "$@" > "$here/work/repository-host.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true; rm -rf "$home"' EXIT
i=0
until curl -sf -o /dev/null "$url"; do
  kill -0 $pid 2>/dev/null || { echo "host ended, see $here/work/repository-host.log"; exit 1; }
  i=$((i + 1)); [ $i -lt 120 ] || { echo "host did not answer at $url"; exit 1; }
  sleep 1
done
NODE_PATH="$here/work/node_modules" node "$here/repository.js" "$url" "$home"
