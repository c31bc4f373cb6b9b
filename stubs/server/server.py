#!/usr/bin/env python3
"""Stand-in for every outside host the app calls (see hosts.txt): one threaded server on
127.0.0.1:80 (http) and :443 (https, certificate from run/), answering by the Host header.
The answers are worked out from the files beside it (data/, content/) and from Debian tools
(packages.txt); the handlers live in sites.py."""
import json
import os
import ssl
import sys
import threading
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(HERE, "run")

ROUTES = []  # (host, method, path parts, handler)


def route(hosts, method, pattern):
    """Registers a handler for a path such as "/api/news/{page}/{limit}" on the given hosts;
    a {name} segment matches one path segment, a trailing {name*} the rest of the path."""
    parts = pattern.strip("/").split("/")

    def register(fn):
        for host in hosts.split():
            ROUTES.append((host, method, parts, fn))
        return fn
    return register


def match(parts, segments):
    args = {}
    for i, part in enumerate(parts):
        if part.startswith("{") and part.endswith("*}"):
            if i >= len(segments):
                return None
            args[part[1:-2]] = "/".join(segments[i:])
            return args
        if i >= len(segments):
            return None
        if part.startswith("{") and part.endswith("}"):
            args[part[1:-1]] = segments[i]
        elif part != segments[i]:
            return None
    return args if len(parts) == len(segments) else None


class Request:
    def __init__(self, handler, body):
        url = urlsplit(handler.path)
        self.method = handler.command
        self.host = (handler.headers.get("Host") or "").split(":")[0].lower()
        self.path = url.path
        self.query = parse_qs(url.query, keep_blank_values=True)
        self.body = body

    def arg(self, name):
        values = self.query.get(name)
        return values[0] if values else None


class Reply:
    def __init__(self, body=b"", ctype="application/octet-stream", status=200):
        self.body = body if isinstance(body, bytes) else body.encode("utf-8")
        self.ctype = ctype
        self.status = status


def json_reply(obj, status=200):
    return Reply(json.dumps(obj, ensure_ascii=False), "application/json; charset=utf-8", status)


def text_reply(text, status=200, ctype="text/plain; charset=utf-8"):
    return Reply(text, ctype, status)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.dispatch()

    def do_POST(self):
        self.dispatch()

    def do_HEAD(self):
        self.dispatch()

    def body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            parts = []
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline().strip():  # trailer lines, up to the blank one
                        pass
                    return b"".join(parts)
                parts.append(self.rfile.read(size))
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def dispatch(self):
        req = Request(self, self.body())
        segments = [unquote(s) for s in req.path.split("/") if s]
        method = "GET" if req.method == "HEAD" else req.method
        reply = None
        try:
            for host, m, parts, fn in ROUTES:
                if host == req.host and m == method:
                    args = match(parts, segments)
                    if args is not None:
                        reply = fn(req, **args)
                        break
            else:
                reply = text_reply("no stand-in for %s %s%s" % (req.method, req.host, req.path), 404)
        except Exception:
            traceback.print_exc()
            reply = text_reply("stand-in failed", 500)
        self.send_response(reply.status)
        self.send_header("Content-Type", reply.ctype)
        self.send_header("Content-Length", str(len(reply.body)))
        self.end_headers()
        if req.method != "HEAD":
            self.wfile.write(reply.body)

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.headers.get("Host") if self.headers else "-", fmt % args))


class TLSServer(ThreadingHTTPServer):
    """The TLS handshake runs in each connection's own thread, not in the accept loop."""

    def __init__(self, address, context):
        super().__init__(address, Handler)
        self.context = context

    def finish_request(self, request, client_address):
        super().finish_request(self.context.wrap_socket(request, server_side=True), client_address)


def main():
    import sites  # noqa: F401  (registers the routes)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(RUN, "server.pem"))
    for server in (ThreadingHTTPServer(("127.0.0.1", 80), Handler),
                   TLSServer(("127.0.0.1", 443), context)):
        threading.Thread(target=server.serve_forever, daemon=True).start()
    threading.Event().wait()


if __name__ == "__main__":
    import server  # one module instance for the routes sites.py registers and the dispatch
    server.main()
