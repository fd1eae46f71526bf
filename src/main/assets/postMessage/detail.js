/*
 * The detail pages of a post (talkContent, module "detail") and of a reading (readContent,
 * module "read_detail"). The app calls initStyle(id, source) once the bridge is injected; the page
 * asks the app for the user (getUserInfo), loads the item from the REST server (PAGE.detailUrl,
 * reply {code, msg, data}), shows it, and reports it with speakToolsInfo(item). Taps on the
 * author, pictures, topics, likes and comments go to the app through the module; the app calls
 * back pauseAudio, delectComment, commentReplyList, insertionReply, agreeSpeakSuccess, ...
 */
(function () {
    var PAGE = window.PAGE || {};
    var postId = null;
    var item = {};
    var user = {};
    var audioEl = null;
    var playing = false;

    function $(id) { return document.getElementById(id); }
    function call(name) {
        var m = window[PAGE.module];
        if (!m || typeof m[name] !== 'function') { return undefined; }
        try {
            return m[name].apply(null, Array.prototype.slice.call(arguments, 1));
        } catch (e) {
            if (m.log) { try { m.log(String(e)); } catch (ignored) {} }
        }
    }
    function parse(value) {
        if (typeof value === 'string') {
            try { return JSON.parse(value); } catch (e) { return null; }
        }
        return value;
    }
    function list(value) {
        var v = parse(value);
        if (v == null) { return []; }
        return Array.isArray(v) ? v : [v];
    }
    function text(key) { return (PAGE.text && PAGE.text[key]) || key; }
    function escapeHtml(s) {
        return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) {
            return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;'}[c];
        });
    }

    function request(method, url, body, done) {
        var xhr = new XMLHttpRequest();
        xhr.open(method, url, true);
        xhr.setRequestHeader('token', user.userToken || '');
        xhr.setRequestHeader('equipType', 'android');
        if (body) { xhr.setRequestHeader('Content-Type', 'application/json;charset=UTF-8'); }
        xhr.onreadystatechange = function () {
            if (xhr.readyState !== 4) { return; }
            var reply = xhr.status === 200 ? parse(xhr.responseText) : null;
            if (reply && reply.code === 0) {
                done(reply.data);
            } else {
                $('content').innerHTML = '<div class="empty">' + escapeHtml(text('loadFailed')) + '</div>';
            }
        };
        xhr.send(body ? JSON.stringify(body) : null);
    }

    function pick(data) {
        var rows = Array.isArray(data) ? data : (data && (data.list || data.rows || data.records));
        if (Array.isArray(rows)) {
            for (var i = 0; i < rows.length; i++) {
                if (String(rows[i].id) === postId) { return rows[i]; }
            }
            return rows[0] || {};
        }
        return data || {};
    }

    function images() {
        var pics = item.imgList || item.pictureList || [];
        return pics.map(function (p) {
            return {url: p.url || p.imgUrl || p.readPicUrl || p.imagePath};
        }).filter(function (p) { return !!p.url; });
    }

    function render(data) {
        item = pick(data);
        var name = item.nickName || item.userName || '';
        var userType = item.userType || 0;
        $('avatar').src = item.avatar || item.userAvatar || '';
        $('name').textContent = name;
        $('author').onclick = function () {
            call('showPersonInfo', {userId: item.userId, userType: userType});
        };
        if (item.createTime != null) {
            $('time').textContent = item.createTimeStr || '';
            call('distanceTimeWithBeforeTime', {createTime: String(item.createTime)}, function (m) {
                if (m && m.createTime) { $('time').textContent = m.createTime; }
            });
        }
        $('title').textContent = item.title || item.readTitle || '';
        var content = $('content');
        content.innerHTML = item.htmlStyle || escapeHtml(item.content || item.readContent || '').replace(/\n/g, '<br>');
        var pics = images();
        var inline = content.querySelectorAll('img');
        if (inline.length === 0) {
            pics.forEach(function (p) {
                var img = document.createElement('img');
                img.src = p.url;
                content.appendChild(img);
            });
            inline = content.querySelectorAll('img');
        }
        var shown = Array.prototype.map.call(inline, function (img) { return {url: img.getAttribute('src')}; });
        Array.prototype.forEach.call(inline, function (img, i) {
            img.onclick = function (e) {
                e.stopPropagation();
                call('showBigPictrue', {position: i, imgList: shown});
            };
        });
        var topicBox = $('topics');
        topicBox.innerHTML = '';
        (item.topicList || item.subjectList || []).forEach(function (t) {
            var span = document.createElement('span');
            span.className = 'topic';
            span.textContent = '#' + (t.subjectName || t.name || '');
            span.onclick = function () { call('gotoTopicView', String(t.id != null ? t.id : t.subjectID)); };
            topicBox.appendChild(span);
        });
        var audioUrl = item.audioUrl || item.readAudioUrl;
        $('play').style.display = audioUrl ? 'inline-block' : 'none';
        if (audioUrl && PAGE.nativeAudio) {
            $('play').onclick = function () { call('playNewAudioWithPlaying', playing ? '0' : '1'); };
        } else if (audioUrl) {
            audioEl = new Audio(audioUrl);
            audioEl.onended = audioEl.onpause = function () { setPlaying(false); };
            audioEl.onplay = function () { setPlaying(true); };
            $('play').onclick = function () { if (playing) { audioEl.pause(); } else { audioEl.play(); } };
        }
        setPlaying(false);
        if (item.isOwn === 1 || (user.userID && String(user.userID) === String(item.userId))) {
            $('delete').style.display = 'inline';
            $('delete').onclick = function () { call('showDeleteTip'); };
        }
        renderAgree(item.likeUserList || item.supportUserList);
        $('comments').innerHTML = '';
        list(item.commentList || item.continueReadList).forEach(function (c) { addComment(c, false); });
        emptyState();
        // The app reads these as numbers and text; missing ones are sent as 0 and "".
        ['id', 'userId', 'userType', 'commentCount', 'likeCount', 'isCollected', 'isLikeed', 'isReported',
            'followReadNum', 'supportNum', 'isSupported', 'isOwn'].forEach(function (k) {
            if (item[k] == null) { item[k] = 0; }
        });
        ['nickName', 'title', 'content', 'readTitle'].forEach(function (k) {
            if (item[k] == null) { item[k] = k === 'nickName' ? name : ''; }
        });
        if (!item.imgList) { item.imgList = pics; }
        call('speakToolsInfo', item);
    }

    function setPlaying(on) {
        playing = on;
        $('play').textContent = (on ? '\u275a\u275a ' : '\u25b6 ') + (item.audioLength || item.readAudioLength || 0) + '"';
    }

    function renderAgree(users) {
        var names = list(users).map(function (u) { return u.nickName || u.userName || ''; }).filter(Boolean);
        var box = $('agree');
        box.style.display = names.length ? 'block' : 'none';
        box.textContent = '\u2665 ' + names.join(', ');
        box.onclick = function () { call('gotoMoreSpeakAgreePerson', postId); };
    }

    function addComment(c, atTop) {
        if (!c || c.id == null) { return; }
        var old = document.querySelector('[data-comment-id="' + c.id + '"]');
        var div = document.createElement('div');
        div.className = 'comment';
        div.setAttribute('data-comment-id', c.id);
        var who = c.nickName || c.userName || '';
        var body = c.content || c.commentContent || c.followContent || c.readContent || '';
        var html = '<div class="who">' + escapeHtml(who) + '</div><div>' + escapeHtml(body) + '</div>';
        list(c.replyList || c.commentReplyList).forEach(function (r) {
            html += '<div class="reply">' + escapeHtml(r.nickName || '') + ': ' + escapeHtml(r.content || r.replyContent || '') + '</div>';
        });
        div.innerHTML = html;
        div.onclick = function () {
            if (user.isLoginedIn !== 1) { call('login'); return; }
            call(PAGE.commentCall, String(c.id));
        };
        var box = $('comments');
        if (old) {
            box.replaceChild(div, old);
        } else if (atTop && box.firstChild) {
            box.insertBefore(div, box.firstChild);
        } else {
            box.appendChild(div);
        }
    }

    function emptyState() {
        $('noComment').style.display = $('comments').children.length ? 'none' : 'block';
    }

    // ---- called by the app ----
    window.initStyle = function (id, source) {
        postId = String(id);
        user = call('getUserInfo') || {};
        if (PAGE.kind === 'talk') {
            request('POST', PAGE.detailUrl, {id: isNaN(Number(postId)) ? postId : Number(postId)}, render);
        } else {
            request('GET', PAGE.detailUrl + '?readLeadingId=' + encodeURIComponent(postId), null, render);
        }
    };
    window.pauseAudio = function () {
        if (audioEl) { audioEl.pause(); }
        setPlaying(false);
    };
    window.nativePlayAudioSynchronousJSWithPlay = function (state, id) {
        if (String(id) === postId) { setPlaying(String(state) === '1'); }
    };
    window.updataWebData = function (audioId, isPlay) {
        setPlaying(String(audioId) === postId && String(isPlay) === '1');
    };
    window.readAudio = function (data) {
        var a = list(data)[0];
        if (a && (a.readAudioUrl || a.audioUrl)) {
            item.readAudioUrl = a.readAudioUrl || a.audioUrl;
            item.readAudioLength = a.readAudioLength || a.audioLength || 0;
            $('play').style.display = 'inline-block';
            setPlaying(false);
        }
    };
    window.agreeSpeakSuccess = function (users) {
        renderAgree(users);
    };
    window.delectComment = function (id) {
        var old = document.querySelector('[data-comment-id="' + id + '"]');
        if (old) { old.parentNode.removeChild(old); }
        emptyState();
    };
    window.commentReplyList = function (json) {
        list(json).forEach(function (c) { addComment(c, false); });
        emptyState();
    };
    window.insertionReply = function (json) {
        list(json).forEach(function (c) { addComment(c, true); });
        emptyState();
    };
    window.publicContinueReadSuccess = function (json) {
        list(json).forEach(function (c) { addComment(c, true); });
        emptyState();
    };
    window.needScrollerCommentZone = function (flag) {
        if (String(flag) === '1') {
            $('commentZone').scrollIntoView();
        } else {
            window.scrollTo(0, 0);
        }
    };
    window.webEditArticleCanPublished = function () {
        call('getPublicInfo', {
            publicType: 0, id: item.id, title: item.title || item.readTitle || '',
            content: item.content || item.readContent || '', htmlStyle: item.htmlStyle || '',
            imgList: images(), topicIdList: (item.subjectList || item.topicList || []).map(function (t) { return t.id; })
        });
    };

    window.addEventListener('load', function () {
        $('noComment').textContent = text('noComment');
        $('commentTitle').textContent = text(PAGE.kind === 'talk' ? 'comments' : 'follows');
        $('delete').textContent = text('delete');
    });
})();
