#!/usr/bin/env bash
# Starts the stand-in for the app's online services (stubs/ServiceStub.java) on 127.0.0.1:PORT
# (default 8089), in the background, after installing the Debian packages that it hands the work
# on to when they are missing. Returns once it answers; stop it with: kill "$(cat /tmp/servicestub.pid)"
set -euo pipefail
port=${1:-8089}
if ! dpkg -s apertium-en-es tesseract-ocr tesseract-ocr-spa >/dev/null 2>&1; then
    apt-get update
    apt-get install -y apertium-en-es tesseract-ocr tesseract-ocr-spa
fi
java "$(dirname "$0")/ServiceStub.java" "$port" &
echo $! > /tmp/servicestub.pid
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
