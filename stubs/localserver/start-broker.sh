#!/bin/bash
# Starts this machine's RabbitMQ broker (Debian's rabbitmq-server) the way the mq part needs it:
# listeners 5672 and 55672, guest/password (see rabbitmq.conf).
# Run as root from the project folder; a broker already running without these listeners is restarted.
cd "$(dirname "$0")"
if rabbitmqctl status >/dev/null 2>&1 && ! (echo > /dev/tcp/127.0.0.1/55672) 2>/dev/null; then
    rabbitmqctl stop >/dev/null 2>&1 || true
fi
if ! rabbitmqctl status >/dev/null 2>&1; then
    RABBITMQ_CONFIG_FILE="$(pwd)/rabbitmq" rabbitmq-server -detached
fi
# The node takes a while to come up: retry for up to two minutes.
for i in $(seq 60); do
    rabbitmqctl change_password guest password >/dev/null 2>&1 && exit 0
    sleep 2
done
rabbitmqctl change_password guest password
