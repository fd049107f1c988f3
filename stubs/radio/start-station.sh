#!/bin/sh
# Stand-in radio station: starts Icecast and ezstream in the background on 127.0.0.1:8000,
# looping the bundled MP3 files at http://127.0.0.1:8000/radio (playlist: /radio.m3u).
cd "$(dirname "$0")" || exit 1
chmod 600 ezstream.xml
icecast2 -b -c icecast.xml >/tmp/mradio-icecast.log 2>&1
sleep 1
nohup ezstream -c ezstream.xml >/tmp/mradio-ezstream.log 2>&1 &
sleep 1
