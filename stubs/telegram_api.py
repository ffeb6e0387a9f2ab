# Stand-in for the Telegram Bot API on localhost:8081.
import json, time
from http.server import BaseHTTPRequestHandler, HTTPServer

class Api(BaseHTTPRequestHandler):
    def do_POST(self):
        method = self.path.split('/')[-1].lower()
        body = self.rfile.read(int(self.headers['Content-Length']))
        print(method, body.decode(), flush=True)
        result = True
        if method == 'sendmessage':
            sent = json.loads(body)
            result = {'message_id': 1, 'date': int(time.time()), 'text': sent['text'], 'chat': {'id': int(sent['chat_id']), 'type': 'private'}}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({'ok': True, 'result': result}).encode())

HTTPServer(('localhost', 8081), Api).serve_forever()
