#!/bin/sh
# Stand-in for the outside SMTP server: GreenMail (Maven Central) listening on 127.0.0.1:25,
# accepting any login and every mail. Point the setting outemail at a name that resolves here
# (see README). Port 25 needs root.
set -e
cd "$(dirname "$0")/.."
mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/greenmail
exec java -Dgreenmail.setup.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.port=8025 -Dgreenmail.auth.disabled -Dgreenmail.verbose \
	-jar target/greenmail/greenmail-standalone-1.6.15.jar
