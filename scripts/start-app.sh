#!/usr/bin/env bash
# Starts the app under Robolectric (its host) with the stand-in server: bash scripts/start-app.sh [word]
set -u
cd "$(dirname "$0")/.."
pid=stubs/server/run/server.pid
running=0; [ -f $pid ] && kill -0 "$(cat $pid)" 2>/dev/null && running=1
bash stubs/server/start.sh || exit 1
# the picture needs Robolectric's native graphics, whose library exists for x86-64 Linux and for macOS only
case "$(uname -s)/$(uname -m)" in Linux/x86_64|Darwin/*) graphics=NATIVE ;; *) graphics=LEGACY ;; esac
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dstart.word="${1:-}" -DredirectTestOutputToFile=false -Drobolectric.graphicsMode=$graphics
rc=$?
[ $running = 1 ] || bash stubs/server/stop.sh
exit $rc
