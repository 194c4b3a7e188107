# Stand-in for the Supabase project (Auth, PostgREST, Storage) and the update server the app calls — for tests and local runs only.
"""Serves on 127.0.0.1 exactly the calls Bíblia do Semeador makes, keeping its data in memory while it runs.

Run:  python3 stubs/supabase_standin.py PORT      (PORT 0 = pick a free port)
It prints "listening on http://127.0.0.1:<port>" once it accepts connections. Point the app at it with the JVM
system properties bibliadosemeador.supabaseUrl=http://127.0.0.1:<port> (any bibliadosemeador.supabaseKey) and
bibliadosemeador.updateUrl=http://127.0.0.1:<port>/bibliadosemeador/releases/latest.

- Auth (GoTrue): /auth/v1/signup, /token?grant_type=password|refresh_token, /recover, /user (GET, PUT), /logout.
  Users count as confirmed at once (no e-mail is sent); errors use GoTrue's JSON and wordings.
- PostgREST: /rest/v1/<table> for the synced tables: GET with col=eq.x / col=gt.x, offset, limit; POST upsert
  (Prefer resolution=merge-duplicates, keyed on the table's primary key); DELETE with the same filters.
  Rows are kept and returned as sent.
- Storage: GET /storage/v1/object/public/modules/<path> serves stubs/modules/<path>.
- Updates: GET /bibliadosemeador/releases/latest (GitHub "latest release" JSON from stubs/releases/latest.json),
  /bibliadosemeador/releases/tags/<tag> (stubs/releases/<tag>.json, 404 when there is none) and
  /bibliadosemeador/releases/download/<file> (files of stubs/releases/).
"""
import base64
import json
import os
import secrets
import sys
import threading
import time
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
MODULES = os.path.join(HERE, "modules")
RELEASES = os.path.join(HERE, "releases")

# Primary key of each table the sync uses; an upsert with merge-duplicates merges into the row with the same key.
TABLES = {
    "sermons": ("id",),
    "categories": ("id",),
    "series": ("id",),
    "preaching_schedules": ("id",),
    "reading_plans": ("id",),
    "read_chapters": ("user_id", "book_id", "chapter"),
}

lock = threading.Lock()
users = {}          # email -> user dict (with "password")
access_tokens = {}  # access token -> (user id, session id)
refresh_tokens = {} # refresh token -> (user id, session id)
rows = {t: [] for t in TABLES}
recover_requests = []  # e-mails a reset link was asked for


def now_iso():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%fZ")


def b64(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode()


def public_user(user):
    return {k: v for k, v in user.items() if k != "password"}


def new_session(user, session_id=None):
    session_id = session_id or str(uuid.uuid4())
    exp = int(time.time()) + 3600
    payload = {"sub": user["id"], "email": user["email"], "aud": "authenticated", "role": "authenticated",
               "session_id": session_id, "exp": exp}
    token = ".".join([b64(b'{"alg":"HS256","typ":"JWT"}'), b64(json.dumps(payload).encode()), b64(secrets.token_bytes(32))])
    refresh = secrets.token_urlsafe(24)
    access_tokens[token] = (user["id"], session_id)
    refresh_tokens[refresh] = (user["id"], session_id)
    user["last_sign_in_at"] = now_iso()
    return {"access_token": token, "token_type": "bearer", "expires_in": 3600, "expires_at": exp,
            "refresh_token": refresh, "user": public_user(user)}


def user_by_id(user_id):
    return next((u for u in users.values() if u["id"] == user_id), None)


def matches(row, filters):
    """PostgREST filters col=eq.v / col=gt.v; numbers compare as numbers, everything else as text."""
    for col, op, value in filters:
        have = row.get(col)
        if have is None:
            return False
        if isinstance(have, bool):
            have = "true" if have else "false"
        if op == "eq":
            if str(have) != value:
                return False
        elif op == "gt":
            try:
                if not float(have) > float(value):
                    return False
            except (TypeError, ValueError):
                if not str(have) > value:
                    return False
    return True


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("STANDIN_LOG"):
            sys.stderr.write("standin: " + fmt % args + "\n")

    # ------------------------------------------------------------------ plumbing
    def send(self, status, body=None, content_type="application/json"):
        data = b"" if body is None else (body if isinstance(body, bytes) else json.dumps(body).encode())
        self.send_response(status)
        if body is not None:
            self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def auth_error(self, status, error_code, msg):
        self.send(status, {"code": status, "error_code": error_code, "msg": msg})

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        return json.loads(raw) if raw.strip() else {}

    def bearer_user(self):
        token = (self.headers.get("Authorization") or "").removeprefix("Bearer ").strip()
        entry = access_tokens.get(token)
        return (user_by_id(entry[0]), token) if entry else (None, token)

    def route(self, method):
        url = urlsplit(self.path)
        path, query = unquote(url.path), parse_qsl(url.query, keep_blank_values=True)
        try:
            with lock:
                if path.startswith("/auth/v1/"):
                    return self.auth(method, path[len("/auth/v1/"):], dict(query))
                if path.startswith("/rest/v1/"):
                    return self.rest(method, path[len("/rest/v1/"):], query)
                if method == "GET" and path.startswith("/storage/v1/object/public/modules/"):
                    return self.file(MODULES, path[len("/storage/v1/object/public/modules/"):], "application/octet-stream")
                if method == "GET" and path.startswith("/bibliadosemeador/releases/"):
                    return self.release(path[len("/bibliadosemeador/releases/"):])
            self.send(404, {"message": "not found"})
        except json.JSONDecodeError:
            self.send(400, {"code": 400, "error_code": "bad_json", "msg": "Could not parse request body as JSON"})

    do_GET = lambda self: self.route("GET")
    do_POST = lambda self: self.route("POST")
    do_PUT = lambda self: self.route("PUT")
    do_DELETE = lambda self: self.route("DELETE")

    # ------------------------------------------------------------------ Auth
    def auth(self, method, name, query):
        if method == "POST" and name == "signup":
            data = self.body()
            email, password = (data.get("email") or "").strip().lower(), data.get("password") or ""
            if "@" not in email:
                return self.auth_error(400, "validation_failed", "Unable to validate email address: invalid format")
            if len(password) < 6:
                self.send(422, {"code": 422, "error_code": "weak_password",
                                "msg": "Password should be at least 6 characters.", "weak_password": {"reasons": ["length"]}})
                return
            if email in users:
                return self.auth_error(422, "user_already_exists", "User already registered")
            stamp = now_iso()
            users[email] = {"id": str(uuid.uuid4()), "aud": "authenticated", "role": "authenticated", "email": email,
                            "phone": "", "confirmation_sent_at": stamp, "email_confirmed_at": stamp, "confirmed_at": stamp,
                            "app_metadata": {"provider": "email", "providers": ["email"]},
                            "user_metadata": data.get("data") or {}, "identities": [],
                            "created_at": stamp, "updated_at": stamp, "password": password}
            return self.send(200, public_user(users[email]))
        if method == "POST" and name == "token":
            data = self.body()
            if query.get("grant_type") == "password":
                user = users.get((data.get("email") or "").strip().lower())
                if user is None or user["password"] != data.get("password"):
                    return self.auth_error(400, "invalid_credentials", "Invalid login credentials")
                return self.send(200, new_session(user))
            if query.get("grant_type") == "refresh_token":
                entry = refresh_tokens.pop(data.get("refresh_token") or "", None)
                if entry is None:
                    return self.auth_error(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                return self.send(200, new_session(user_by_id(entry[0]), entry[1]))
            return self.auth_error(400, "validation_failed", "unsupported_grant_type")
        if method == "POST" and name == "recover":
            email = (self.body().get("email") or "").strip().lower()
            if "@" not in email:
                return self.auth_error(400, "validation_failed", "Unable to validate email address: invalid format")
            recover_requests.append(email)
            return self.send(200, {})
        user, token = self.bearer_user()
        if name in ("user", "logout") and user is None:
            return self.auth_error(403, "bad_jwt", "invalid JWT: unable to parse or verify signature")
        if method == "GET" and name == "user":
            return self.send(200, public_user(user))
        if method == "PUT" and name == "user":
            data = self.body()
            if "password" in data:
                if len(data["password"] or "") < 6:
                    self.send(422, {"code": 422, "error_code": "weak_password",
                                    "msg": "Password should be at least 6 characters.", "weak_password": {"reasons": ["length"]}})
                    return
                user["password"] = data["password"]
            if isinstance(data.get("data"), dict):
                user["user_metadata"] = {**user["user_metadata"], **data["data"]}
            user["updated_at"] = now_iso()
            return self.send(200, public_user(user))
        if method == "POST" and name == "logout":
            session_id = access_tokens[token][1]
            for tokens in (access_tokens, refresh_tokens):
                for key in [k for k, v in tokens.items() if v[1] == session_id]:
                    del tokens[key]
            return self.send(204)
        self.send(404, {"code": 404, "error_code": "not_found", "msg": "Not found"})

    # ------------------------------------------------------------------ PostgREST
    def rest(self, method, table, query):
        if table not in TABLES:
            return self.send(404, {"code": "PGRST205", "details": None, "hint": None,
                                   "message": f"Could not find the table 'public.{table}' in the schema cache"})
        if self.bearer_user()[0] is None and not self.headers.get("apikey"):
            return self.send(401, {"code": "PGRST301", "details": None, "hint": None, "message": "No API key found in request"})
        params = {k: v for k, v in query if k in ("select", "offset", "limit", "columns", "on_conflict")}
        filters = [(k, *v.split(".", 1)) for k, v in query if k not in params and "." in v]
        prefer = self.headers.get("Prefer") or ""
        table_rows = rows[table]
        if method == "GET":
            found = [r for r in table_rows if matches(r, filters)]
            offset = int(params.get("offset") or 0)
            limit = int(params["limit"]) if params.get("limit") else None
            found = found[offset:] if limit is None else found[offset:offset + limit]
            return self.send(200, found)
        if method == "POST":
            data = self.body()
            sent = data if isinstance(data, list) else [data]
            key = TABLES[table]
            stored = []
            for row in sent:
                if any(row.get(k) is None for k in key):
                    return self.send(400, {"code": "23502", "details": None, "hint": None,
                                           "message": f'null value in column "{key[0]}" violates not-null constraint'})
                old = next((r for r in table_rows if all(r.get(k) == row[k] for k in key)), None)
                if old is None:
                    table_rows.append(dict(row))
                    stored.append(table_rows[-1])
                elif "resolution=merge-duplicates" in prefer:
                    old.update(row)
                    stored.append(old)
                elif "resolution=ignore-duplicates" not in prefer:
                    return self.send(409, {"code": "23505", "details": None, "hint": None,
                                           "message": f'duplicate key value violates unique constraint "{table}_pkey"'})
            return self.send(201, stored) if "return=representation" in prefer else self.send(201)
        if method == "DELETE":
            gone = [r for r in table_rows if matches(r, filters)]
            rows[table] = [r for r in table_rows if not matches(r, filters)]
            return self.send(200, gone) if "return=representation" in prefer else self.send(204)
        self.send(405, {"code": "PGRST117", "details": None, "hint": None, "message": f"Unsupported HTTP method: {method}"})

    # ------------------------------------------------------------------ files and releases
    def file(self, root, rel, content_type):
        path = os.path.realpath(os.path.join(root, rel))
        if not path.startswith(os.path.realpath(root) + os.sep) or not os.path.isfile(path):
            return self.send(404, {"statusCode": "404", "error": "not_found", "message": "Object not found"})
        with open(path, "rb") as f:
            self.send(200, f.read(), content_type)

    def release(self, rel):
        if rel.startswith("download/"):
            return self.file(RELEASES, rel[len("download/"):], "application/vnd.android.package-archive")
        # "latest" is latest.json; a tag is the file <tag>.json, when there is one
        name = rel if rel == "latest" else rel[len("tags/"):] if rel.startswith("tags/") else ""
        path = os.path.join(RELEASES, name + ".json")
        if not name or "/" in name or not os.path.isfile(path):
            return self.send(404, {"message": "Not Found"})
        with open(path, encoding="utf-8") as f:
            release = json.load(f)
        base = f"http://{self.headers.get('Host')}/bibliadosemeador/releases/download/"
        for asset in release.get("assets", []):
            asset["size"] = os.path.getsize(os.path.join(RELEASES, asset["name"]))
            asset["browser_download_url"] = base + asset["name"]
        self.send(200, release)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print(f"listening on http://127.0.0.1:{server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
