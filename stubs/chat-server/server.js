/*
 * Stand-in for the jalrano chat server, which can't be had here: Socket.IO events and REST on one
 * address, port 3000, written from the app's callers (EventHandlerImpl's emits, Repository's
 * handlers, the Retrofit models). It keeps its state in memory and uploaded files in a temporary
 * folder. Texts the app sends Base64-encoded (titles, nicks, passwords, messages) stay so.
 */
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const os = require('os');
const path = require('path');
const http = require('http');
const express = require('express');
const multer = require('multer');
const archiver = require('archiver');
const { Server } = require('socket.io');

// The same fields as the app's bundled R.string.config, with this server's own user limit; periods
// in ms.
const config = {
  name: 'jalrano', init: true,
  chatHeaderMaxLength: 21845, chatNickMaxLength: 21845, chatNoteMaxLength: 21845,
  chatPassMaxLength: 357903929, chatUsersMax: 8, msgHeaderMaxLength: 21845, msgNoteMaxLength: 1431655765,
  files: { chat: { count: 10, single: 2097152000, total: 3145728000 },
           msg: { count: 10, single: 2097152000, total: 3145728000 } },
  periods: { chat: { def: 1200000, max: 7200000 }, msg: { def: 172800000, lite: 14400000 } },
};

const chats = new Map();     // key -> chat
const messages = new Map();  // key -> stored message
const posts = new Map();     // key -> bill board post
const upload = multer({ dest: fs.mkdtempSync(path.join(os.tmpdir(), 'jalrano-stand-in-')) });
const newKey = () => crypto.randomBytes(8).toString('hex');
const b64 = (text) => Buffer.from(text, 'utf8').toString('base64');

/* ---------------- chats ---------------- */

function liveChat(find) {
  for (const chat of chats.values()) {
    if (chat.dead <= Date.now()) chats.delete(chat.key);
  }
  return [...chats.values()].find(find);
}

const byKey = (key) => liveChat((chat) => chat.key === key);

/** What one member sees of a chat: the app's ChatInit. */
function snapshot(chat, member) {
  return {
    auto: chat.auto, role: member.role, theme: chat.theme,
    chat: { key: chat.key, title: chat.title, nick: member.nick, pass: member.pass },
    list: chat.list,
  };
}

/** The app's ChatInfo. */
function info(chat) {
  return {
    files: { list: chat.files.map((file) => (file ? file.name : 'false')) },
    users: [...chat.members.values()].map((member) => member.nick),
    state: true, dead: chat.dead,
  };
}

function enter(socket, chat, nick, pass, role) {
  const member = { nick, pass, role };
  chat.members.set(socket.id, member);
  socket.join(chat.key);
  socket.emit('app_chats', { status: 200, stage: 'chat', type: 'init', msg: snapshot(chat, member) });
}

function tellInfo(chat, to) {
  to.emit('app_chats_menu', { status: 200, stage: 'chat', type: 'prm', msg: info(chat) });
}

function joinError(socket, status, title) {
  socket.emit('app_chats', { status, stage: 'join', scope: title });
}

/** Join by header, or by key too when the app restores a chat it has. */
function join(socket, request) {
  const chat = liveChat((c) => c.title === request.title && (!request.key || c.key === request.key));
  if (!chat) return joinError(socket, 404, request.title);
  if (chat.members.has(socket.id)) return enter(socket, chat, request.nick, request.pass, chat.members.get(socket.id).role);
  const role = request.pass === chat.passA ? 'owner' : request.pass === (chat.passU || '') ? 'user' : null;
  if (!role) return joinError(socket, 401, request.title);
  if (chat.members.size >= chat.usersMax) return joinError(socket, 403, request.title);
  if ([...chat.members.values()].some((m) => m.nick === request.nick)) return joinError(socket, 409, request.title);
  enter(socket, chat, request.nick, request.pass, role);
  tellInfo(chat, socket.to(chat.key));
}

function create(socket, request, auto) {
  const chat = {
    key: newKey(), auto, title: request.title, passA: request.passA, passU: request.passU,
    usersMax: Number(request.usersMax) || 2, theme: request.theme || 'white',
    dead: Date.now() + Number(request.lifetime || config.periods.chat.def),
    members: new Map(), list: [], files: [],
  };
  chats.set(chat.key, chat);
  enter(socket, chat, request.nick, request.passA, 'owner');
}

/** The chat of a request, when the asker is in it (and, for owner=true, owns it). */
function own(socket, request, owner) {
  const chat = byKey(request.key);
  const member = chat && chat.members.get(socket.id);
  return member && (!owner || member.role === 'owner') ? chat : null;
}

/* ---------------- stored messages ---------------- */

function storeMessage(title, msg, lite, files) {
  const key = newKey();
  const period = lite ? config.periods.msg.lite : config.periods.msg.def;
  messages.set(key, { key, title, msg, files: files || [], dead: Date.now() + period });
  return key;
}

function findMessage(key, title) {
  const message = messages.get(key);
  if (message && message.dead <= Date.now()) messages.delete(key);
  return message && message.dead > Date.now() && (title === undefined || message.title === title) ? message : null;
}

/* ---------------- socket ---------------- */

const app = express();
const server = http.createServer(app);
const io = new Server(server);

io.on('connection', (socket) => {
  socket.emit('app', config);

  socket.on('_chats_create', (request) => {
    if (liveChat((chat) => chat.title === request.title)) {
      socket.emit('app_chats', { status: 403, stage: 'create' });
    } else {
      create(socket, request, false);
    }
  });

  socket.on('_chats_join', (request) => join(socket, request));

  socket.on('_chats_auto', () => {
    const chat = liveChat((c) => c.auto && c.members.size < c.usersMax && !c.members.has(socket.id));
    const nick = b64('Guest ' + crypto.randomInt(1000, 10000));
    if (chat) {
      enter(socket, chat, nick, chat.passU, 'user');
      tellInfo(chat, socket.to(chat.key));
    } else {
      create(socket, { title: b64('Quick chat ' + newKey().slice(0, 4)), nick, passA: b64(newKey()),
        passU: '', usersMax: 2, theme: 'white', lifetime: config.periods.chat.def }, true);
    }
  });

  socket.on('_chats_restore', (request) => (request.list || []).forEach((chat) => join(socket, chat)));

  socket.on('_chats_msg', (request) => {
    const chat = own(socket, request);
    if (!chat) return;
    const message = { from: chat.members.get(socket.id).nick, msg: request.msg, time: Date.now() / 1000, scope: chat.key };
    chat.list.push(message);
    io.to(chat.key).emit('app_chats', { status: 200, stage: 'chat', type: 'msg', ...message });
  });

  socket.on('_chats_prm', (request) => {
    const chat = own(socket, request);
    if (chat) tellInfo(chat, socket);
  });

  socket.on('_chats_upload', (request) => {
    const chat = own(socket, request);
    if (chat) tellInfo(chat, io.to(chat.key));
  });

  socket.on('_chats_exit', (request) => {
    const chat = own(socket, request);
    if (!chat) return;
    chat.members.delete(socket.id);
    socket.leave(chat.key);
    tellInfo(chat, io.to(chat.key));
  });

  socket.on('_chats_destroy', (request) => {
    const chat = own(socket, request, true);
    if (!chat) return;
    chats.delete(chat.key);
    socket.to(chat.key).emit('app_chats', { status: 404, stage: 'join', scope: chat.title });
    io.socketsLeave(chat.key);
  });

  socket.on('_chats_clear', (request) => {
    const chat = own(socket, request);
    if (!chat) return;
    chat.list = [];
    io.to(chat.key).emit('chat_clear', { key: chat.key });
  });

  socket.on('_chats_lifetime', (request) => {
    const chat = own(socket, request, true);
    if (!chat || !(request.lifetime > 0) || request.lifetime > config.periods.chat.max) return;
    chat.dead = Date.now() + Number(request.lifetime);
    tellInfo(chat, io.to(chat.key));
  });

  socket.on('_chats_file_remove', (request) => {
    const chat = own(socket, request);
    if (!chat || !chat.files[request.index]) return;
    fs.rm(chat.files[request.index].path, () => {});
    chat.files[request.index] = null;
    tellInfo(chat, io.to(chat.key));
  });

  socket.on('_messages', (request) => {
    if (request.stage === 'set') {
      socket.emit('app_messages', { status: 200, stage: 'set', key: storeMessage(request.title, request.msg, request.lite) });
    } else if (request.stage === 'get') {
      const message = findMessage(request.key, request.title);
      socket.emit('app_messages', message
        ? { status: 200, stage: 'get', key: message.key, msg: message.msg, files: message.files.map((f) => f.name) }
        : { status: 404, stage: 'get' });
    }
  });

  socket.on('disconnect', () => {
    for (const chat of chats.values()) {
      if (chat.members.delete(socket.id)) tellInfo(chat, io.to(chat.key));
    }
  });
});

/* ---------------- REST ---------------- */

const uploaded = (req) => (req.files || []).map((file) => ({ name: file.originalname, path: file.path }));

function sendFiles(res, files, zipName) {
  if (files.length === 1) return res.download(files[0].path, files[0].name);
  res.attachment(zipName);
  const zip = archiver('zip');
  zip.pipe(res);
  files.forEach((file) => zip.file(file.path, { name: file.name }));
  zip.finalize();
}

app.get('/data/bb/P1', (req, res) => {
  const now = Date.now() / 1000;
  const live = [...posts.values()].filter((post) => post.start <= now && now < post.end);
  res.json({ status: 200, data: { res: live.map((post) => post.post) } });
});

app.get('/data/bb/S:key', (req, res) => {
  const post = posts.get(req.params.key);
  res.json({ status: 200, data: post && post.end > Date.now() / 1000 ? { res: post.post } : { err: 'Post not found' } });
});

app.post('/bb', express.json(), (req, res) => {
  const { post, start, end } = req.body || {};
  if (typeof post !== 'string' || !post.trim()) return res.json({ status: 200, data: { err: 'The post is empty' } });
  if (!(end > start)) return res.json({ status: 200, data: { err: 'The post must end after it starts' } });
  const key = newKey();
  posts.set(key, { post, start, end });
  res.json({ status: 200, data: { res: key } });
});

app.post('/store', upload.array('files'), (req, res) => {
  const files = uploaded(req);
  if (!req.body.title || !req.body.msg || files.length === 0) return res.json({ status: 400 });
  res.json({ status: 200, key: storeMessage(req.body.title, req.body.msg, req.body.lite === 'true', files) });
});

app.post('/upload', upload.array('files'), (req, res) => {
  const chat = byKey(req.body.key);
  const files = uploaded(req);
  if (!chat || files.length === 0 || files.length > config.files.chat.count) return res.json({ status: 400 });
  chat.files.push(...files);
  res.json({ status: 200 });
});

app.get('/download/:key/:index', (req, res) => {
  const chat = byKey(req.params.key);
  if (!chat) return res.sendStatus(404);
  const files = req.params.index === 'all' ? chat.files.filter(Boolean) : [chat.files[req.params.index]].filter(Boolean);
  if (files.length === 0) return res.sendStatus(404);
  sendFiles(res, files, Buffer.from(chat.title, 'base64').toString('utf8') + '.zip');
});

app.get('/receive/:key', (req, res) => {
  const message = findMessage(req.params.key);
  if (!message || message.files.length === 0) return res.sendStatus(404);
  sendFiles(res, message.files, Buffer.from(message.title, 'base64').toString('utf8') + '.zip');
});

server.listen(Number(process.env.PORT || 3000), process.env.HOST || '127.0.0.1', () => {
  console.log('chat server stand-in listening on ' + JSON.stringify(server.address()));
});
