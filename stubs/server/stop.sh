#!/bin/bash
# Stops the stand-in server that start.sh started, by the pid it wrote.
cd "$(dirname "$0")"
[ -f run/server.pid ] || exit 0
PID=$(cat run/server.pid)
kill "$PID" 2>/dev/null && while kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
rm -f run/server.pid
