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
    rabbitmqctl await_startup --timeout 120 >/dev/null 2>&1 || sleep 15
fi
rabbitmqctl change_password guest password >/dev/null 2>&1
