# Stand-in for the sports feed: answers the five feed endpoints the app's client calls
# (HttpRequest / JSONParser), each computed from a JSON data file.
# Usage: python3 stubs/feed/feed_server.py DATA.json [PORT]   (port 0 or none = any free port)
import json
import sys
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATE_FORMAT = "%Y-%m-%dT%H:%M:%SZ"  # a game's UTC date-time, as DateUtils.parseDateString reads it

with open(sys.argv[1]) as f:
    DATA = json.load(f)
TEAMS = {t["id"]: t for t in DATA["teams"]}
FIELDS = DATA["standings_fields"]
ROWS = {r["team_id"]: r for r in (dict(zip(FIELDS, values)) for values in DATA["standings"])}
SEASON = DATA.get("season_id", 0)  # the season of the standings and of games that give none


def in_season(game, season):
    return game.get("season_id", SEASON) == season


def team_ref(team_id):
    return {"id": team_id, "name": TEAMS[team_id]["name"]}


def league_of(game):
    return TEAMS[game["home"]]["league_id"]


def game_json(game):
    out = {"id": game["id"], "home_team": team_ref(game["home"]), "away_team": team_ref(game["away"]),
           "date": game["date"], "status": game["status"], "game_type": game["game_type"]}
    if "score" in game:
        out["score"] = {"home": game["score"][0], "away": game["score"][1]}
    if "series" in game:
        s = game["series"]
        out["series"] = {"home_team": team_ref(game["home"]), "away_team": team_ref(game["away"]),
                         "home_team_wins": s["home_team_wins"], "away_team_wins": s["away_team_wins"],
                         "total_games": s["total_games"], "final": s["final"]}
    if "tv" in game:
        out["tv_channels"] = [{"name": name} for name in game["tv"]]
    return out


def local_day(game, offset):
    return (datetime.strptime(game["date"], DATE_FORMAT) + timedelta(hours=offset)).strftime("%Y-%m-%d")


def standings_json(row):
    out = {"team": team_ref(row["team_id"])}
    out.update((k, v) for k, v in row.items() if k != "team_id" and v is not None)
    return out


def answer(path, q):
    league, offset = int(q.get("league_id", 0)), int(q.get("time_offset", 0))
    season = int(q.get("season_id", SEASON))
    games = sorted((g for g in DATA["games"] if league_of(g) == league and in_season(g, season)), key=lambda g: g["date"])
    if path == "/api/team/all":
        return [team_ref(t["id"]) for t in DATA["teams"] if t["league_id"] == league]
    if path == "/api/calendar/day":
        return [game_json(g) for g in games if local_day(g, offset) == q.get("date")]
    if path == "/api/calendar/summary":
        counts = {}
        for g in games:
            day = local_day(g, offset)
            counts[day] = counts.get(day, 0) + 1
        return [{"date": day, "game_count": n} for day, n in sorted(counts.items())]
    if path == "/api/standings":
        return [standings_json(r) for r in ROWS.values() if season == SEASON and TEAMS[r["team_id"]]["league_id"] == league]
    if path == "/api/team/details":
        team_id = int(q.get("team_id", 0))
        if team_id not in TEAMS:
            return None
        row = ROWS.get(team_id) if season == SEASON else None
        schedule = sorted((g for g in DATA["games"] if team_id in (g["home"], g["away"]) and in_season(g, season)),
                          key=lambda g: g["date"])
        return {"team": team_ref(team_id), "standings": standings_json(row) if row else None,
                "schedule": [game_json(g) for g in schedule]}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            result = answer(url.path, query)
        except (ValueError, KeyError):
            result = None
        body = b"" if result is None else json.dumps(result).encode()
        self.send_response(404 if result is None else 200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 0), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()
